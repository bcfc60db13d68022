/*
 * Gson model pairing a regex string with a base URL string.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

data class UrlMapping(
    @SerializedName("regex")
    val regex: String,
    @SerializedName("base_url")
    val baseUrl: String
)
