package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Name is required, but url may be null.
 */
data class AppFont(
    @b_2("name") val name: String,
    @b_2("url") val url: String?
)
