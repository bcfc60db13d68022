package com.solverex.app.cart.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Each string property below holds a path locating a value in the cart response, not the value
 * itself.
 */
data class CartApiJsonConfig(
    @b_2("mapping")
    val cartJsonMapping: CartJsonMapping
) {
    data class CartJsonMapping(
        @b_2("cart")
        val cart: CartJson,
        @b_2("cart_item")
        val cartItem: CartItemJson
    )
    
    data class CartJson(
        @b_2("items")
        val itemsPath: String
    )
    
    data class CartItemJson(
        @b_2("id")
        val idPath: String,
        @b_2("variant_id")
        val variantIdPath: String,
        @b_2("title")
        val titlePath: String,
        @b_2("quantity")
        val quantityPath: String,
        @b_2("image_url")
        val imageUrlPath: String
    )
}
