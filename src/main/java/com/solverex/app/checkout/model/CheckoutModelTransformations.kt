package com.solverex.app.checkout.model

import com.solverex.app.cart.model.Cart

import com.shopify.buy3.Storefront

import com.shopify.graphql.support.ID as GlobalId
import com.shopify.graphql.support.Input as OptionalValue

object CheckoutModelTransformations {
    fun String.ensureGlobalId(): String {
        return if (!startsWith("gid://shopify/ProductVariant/")) {
            "gid://shopify/ProductVariant/${this}"
        } else this
    }

    fun Cart.toLineItems() = OptionalValue.optional(items.map {
        Storefront.CheckoutLineItemInput(
            it.quantity,
            GlobalId(it.variantId.ensureGlobalId())
        )
    })

    fun CheckoutSession.toLineItems() = OptionalValue.optional(
        negotiate.result.proposal.merchandise.merchandiseLines.map {
            Storefront.CheckoutLineItemInput(
                (it.quantity.item.value).toInt(),
                GlobalId(it.merchandiseMetadata.variantId.ensureGlobalId())
            )
        }
    )
}
