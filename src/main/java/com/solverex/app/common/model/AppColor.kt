/*
 * Pairs a light and a dark color string, either of which may be null.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

data class AppColor(
    @SerializedName("light")
    val lightColor: String?,

    @SerializedName("dark")
    val darkColor: String?
)
