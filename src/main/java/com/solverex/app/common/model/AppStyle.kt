package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * logo is the only nullable field; the other three are required.
 */
data class AppStyle(
    @b_2("colors") val appColors: AppColors,
    @b_2("fonts") val appFonts: AppFonts,
    @b_2("buttons") val appButtons: AppButtons,
    @b_2("logo") val logo: String?,
)
