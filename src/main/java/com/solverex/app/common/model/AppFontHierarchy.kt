/*
 * Reads the palette from the JSON key "android" into appFontPalette.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

data class AppFontHierarchy(
    @SerializedName("android") val appFontPalette: AppFontPalette
)
