package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Header and body families are both required, non-null members.
 */
data class AppFontPalette(
    @b_2("header") val header: AppFontFamily,
    @b_2("body") val body: AppFontFamily
)
