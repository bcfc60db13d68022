package com.solverex.app.cart.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * url is nullable, so an item can carry an image without an address.
 */
data class CartItemImage(
    @b_2("url")
    val url: String?
)
