/*
 * Cart settings read by Gson that join the cart API address and its JSON mapping with display
 * options; the block list and the delay may be absent.
 */
package com.solverex.app.cart.model

import com.google.gson.annotations.SerializedName

data class CartConfig(
    @SerializedName("product_block_list")
    val productBlockList: List<String>?,
    @SerializedName("open_cart_after_update")
    val openCartAfterUpdate: Boolean,
    @SerializedName("url")
    val cartApiUrl: String,
    @SerializedName("json_config")
    val cartApiJsonConfig: CartApiJsonConfig,
    @SerializedName("observable_paths")
    val observablePaths: List<String>,
    @SerializedName("cart_present_delay_milliseconds")
    val cartPresentDelay: Long?
)
