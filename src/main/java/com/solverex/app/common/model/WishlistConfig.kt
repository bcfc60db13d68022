package com.solverex.app.common.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * The url is required and has no default value.
 */
data class WishlistConfig(
    @b_2("url")
    val url: String
)
