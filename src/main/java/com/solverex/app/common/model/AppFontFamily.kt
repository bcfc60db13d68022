package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Regular and bold are nullable independently, so either weight may be absent.
 */
data class AppFontFamily(
    @b_2("regular") val regular: AppFont?,
    @b_2("bold") val bold: AppFont?
)
