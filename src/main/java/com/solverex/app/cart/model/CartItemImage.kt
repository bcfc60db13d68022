package com.solverex.app.cart.model

import com.google.gson.annotations.SerializedName

/**
 * Image of a cart item, whose url Gson may leave null.
 */
data class CartItemImage(
    @SerializedName("url")
    val url: String?
)
