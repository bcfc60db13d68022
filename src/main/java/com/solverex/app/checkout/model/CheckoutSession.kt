/*
 * Gson binding for a checkout negotiation payload nested as negotiate, result, buyerProposal,
 * merchandise, merchandiseLines, where each line carries a variant ID and a quantity.
 */
package com.solverex.app.checkout.model

import com.google.gson.annotations.SerializedName

data class CheckoutSession(
    @SerializedName("negotiate") val negotiate: Negotiate,
) {
    data class Negotiate(
        @SerializedName("result") val result: Result,
    )

    data class Result(
        @SerializedName("buyerProposal") val proposal: Proposal,
    )

    data class Proposal(@SerializedName("merchandise") val merchandise: Merchandise)

    data class Merchandise(
        @SerializedName("merchandiseLines") val merchandiseLines: List<MerchandiseLine>,
    )

    /**
     * The inner JSON key "merchandise" maps to merchandiseMetadata, separate from the outer
     * Merchandise wrapper.
     */
    data class MerchandiseLine(
        @SerializedName("merchandise") val merchandiseMetadata: MerchandiseMetadata,
        @SerializedName("quantity") val quantity: Quantity,
    )

    data class MerchandiseMetadata(@SerializedName("variantId") val variantId: String)

    data class Quantity(@SerializedName("items") val item: QuantityItem)

    /**
     * Read as a Float; toLineItems truncates it to Int.
     */
    data class QuantityItem(@SerializedName("value") val value: Float)

}
