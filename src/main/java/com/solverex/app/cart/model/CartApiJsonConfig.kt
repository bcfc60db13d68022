/*
 * Settings read by Gson that pair each cart and cart item field with a string, all nested under
 * the JSON key mapping.
 */
package com.solverex.app.cart.model

import com.google.gson.annotations.SerializedName

data class CartApiJsonConfig(
    @SerializedName("mapping")
    val cartJsonMapping: CartJsonMapping
) {
    data class CartJsonMapping(
        @SerializedName("cart")
        val cart: CartJson,
        @SerializedName("cart_item")
        val cartItem: CartItemJson
    )
    
    data class CartJson(
        @SerializedName("items")
        val itemsPath: String
    )
    
    /**
     * These five strings are non-null in Kotlin, but Gson fills fields by reflection, so a key
     * missing from the JSON can still leave one null.
     */
    data class CartItemJson(
        @SerializedName("id")
        val idPath: String,
        @SerializedName("variant_id")
        val variantIdPath: String,
        @SerializedName("title")
        val titlePath: String,
        @SerializedName("quantity")
        val quantityPath: String,
        @SerializedName("image_url")
        val imageUrlPath: String
    )
}
