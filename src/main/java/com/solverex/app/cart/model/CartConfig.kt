package com.solverex.app.cart.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * productBlockList and cartPresentDelay are nullable, so callers must handle their absence.
 */
data class CartConfig(
    @b_2("product_block_list")
    val productBlockList: List<String>?,
    @b_2("open_cart_after_update")
    val openCartAfterUpdate: Boolean,
    @b_2("url")
    val cartApiUrl: String,
    @b_2("json_config")
    val cartApiJsonConfig: CartApiJsonConfig,
    @b_2("observable_paths")
    val observablePaths: List<String>,
    @b_2("cart_present_delay_milliseconds")
    val cartPresentDelay: Long?
)
