package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * The regex is kept as raw text; nothing here compiles or validates it.
 */
data class UrlMapping(
    @b_2("regex")
    val regex: String,
    @b_2("base_url")
    val baseUrl: String
)
