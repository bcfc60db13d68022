/*
 * Access levels a response can grant, each matched by Gson to its JSON string.
 */
package com.solverex.app.internal.model

import com.google.gson.annotations.SerializedName

enum class InternalSettingsAccessLevel {
    @SerializedName("about") ABOUT,
    @SerializedName("ui_settings") UI,
    @SerializedName("debug_settings") DEBUG
}
