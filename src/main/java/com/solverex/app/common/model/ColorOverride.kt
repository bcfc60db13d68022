package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both sides are nullable, so either may be absent independently.
 */
data class ColorOverride(
    @b_2("foreground") val foreground: AppColorPalette.Companion.Item?,
    @b_2("background") val background: AppColorPalette.Companion.Item?,
)
