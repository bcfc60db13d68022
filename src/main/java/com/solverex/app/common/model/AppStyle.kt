/*
 * Gson model that groups theme colors, fonts and buttons with an optional logo string.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

data class AppStyle(
    @SerializedName("colors") val appColors: AppColors,
    @SerializedName("fonts") val appFonts: AppFonts,
    @SerializedName("buttons") val appButtons: AppButtons,
    @SerializedName("logo") val logo: String?,
)
