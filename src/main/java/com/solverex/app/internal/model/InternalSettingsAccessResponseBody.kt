package com.solverex.app.internal.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * The list may hold any mix of levels, including none.
 */
data class InternalSettingsAccessResponseBody(
    @b_2("access") val accessLevels: List<InternalSettingsAccessLevel>
)
