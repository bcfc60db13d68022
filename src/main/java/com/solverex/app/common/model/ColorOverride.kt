/*
 * Optional palette items for foreground and background, and either one may be null.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

data class ColorOverride(
    @SerializedName("foreground") val foreground: AppColorPalette.Companion.Item?,
    @SerializedName("background") val background: AppColorPalette.Companion.Item?,
)
