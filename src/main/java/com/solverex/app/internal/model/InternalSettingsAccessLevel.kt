package com.solverex.app.internal.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Levels granted for internal settings; a response may list several at once.
 */
enum class InternalSettingsAccessLevel {
    @b_2("about") ABOUT,
    @b_2("ui_settings") UI,
    @b_2("debug_settings") DEBUG
}
