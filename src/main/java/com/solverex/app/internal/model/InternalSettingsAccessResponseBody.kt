/*
 * Response payload whose "access" array Gson decodes into the granted access levels.
 */
package com.solverex.app.internal.model

import com.google.gson.annotations.SerializedName

data class InternalSettingsAccessResponseBody(
    @SerializedName("access") val accessLevels: List<InternalSettingsAccessLevel>
)
