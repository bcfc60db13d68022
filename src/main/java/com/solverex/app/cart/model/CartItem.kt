package com.solverex.app.cart.model

import java.math.BigDecimal

/**
 * One cart line, with an optional final line price held as an exact BigDecimal.
 */
data class CartItem(
    val productId: String,
    val variantId: String,
    val finalLinePrice: BigDecimal?,
    val quantity: Int,
    val title: String,
    val image: CartItemImage
)
