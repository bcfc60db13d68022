package com.solverex.app.checkout.model

import com.solverex.app.cart.model.Cart

import graphql.AuthApi

import input.GlobalId
import input.OptionalValue

object CheckoutModelTransformations {
    fun String.ensureGlobalId(): String {
        return if (!startsWith("gid://shopify/ProductVariant/")) {
            "gid://shopify/ProductVariant/${this}"
        } else this
    }

    fun Cart.toLineItems() = OptionalValue.of(items.map {
        AuthApi.LineItemInput(
            it.quantity,
            GlobalId(it.variantId.ensureGlobalId())
        )
    })

    fun CheckoutSession.toLineItems() = OptionalValue.of(
        negotiate.result.proposal.merchandise.merchandiseLines.map {
            AuthApi.LineItemInput(
                (it.quantity.item.value).toInt(),
                GlobalId(it.merchandiseMetadata.variantId.ensureGlobalId())
            )
        }
    )
}
