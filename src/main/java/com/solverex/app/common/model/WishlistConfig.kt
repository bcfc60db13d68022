/*
 * Gson model holding one url string, read from the url key.
 */
package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName

data class WishlistConfig(
    @SerializedName("url")
    val url: String
)
