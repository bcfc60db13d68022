/*
 * Holds a cart's optional currency, its item count and its line items.
 */
package com.solverex.app.cart.model

data class Cart(
    val currency: String?,
    val itemCount: Int,
    val items: List<CartItem>
)
