/*
 * Groups the header and body font families, each with regular and bold.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

data class AppFontPalette(
    @SerializedName("header") val header: AppFontFamily,
    @SerializedName("body") val body: AppFontFamily
)
