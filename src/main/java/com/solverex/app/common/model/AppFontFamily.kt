/*
 * Pairs a regular and a bold AppFont, and either may be null.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

data class AppFontFamily(
    @SerializedName("regular") val regular: AppFont?,
    @SerializedName("bold") val bold: AppFont?
)
