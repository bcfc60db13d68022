/*
 * Converts a cart or a parsed checkout session into an optional list of Storefront checkout
 * line-item inputs, each pairing a quantity with a variant ID normalized by ensureGlobalId.
 */
package com.solverex.app.checkout.model

import com.solverex.app.cart.model.Cart

import com.shopify.buy3.Storefront

import com.shopify.graphql.support.ID
import com.shopify.graphql.support.Input

object CheckoutModelTransformations {
    fun String.ensureGlobalId(): String {
        return if (!startsWith("gid://shopify/ProductVariant/")) {
            "gid://shopify/ProductVariant/${this}"
        } else this
    }

    fun Cart.toLineItems() = Input.optional(items.map {
        Storefront.CheckoutLineItemInput(
            it.quantity,
            ID(it.variantId.ensureGlobalId())
        )
    })

    fun CheckoutSession.toLineItems() = Input.optional(
        negotiate.result.proposal.merchandise.merchandiseLines.map {
            // The Float quantity is truncated by toInt, so 2.9 becomes 2.
            Storefront.CheckoutLineItemInput(
                (it.quantity.item.value).toInt(),
                ID(it.merchandiseMetadata.variantId.ensureGlobalId())
            )
        }
    )
}
