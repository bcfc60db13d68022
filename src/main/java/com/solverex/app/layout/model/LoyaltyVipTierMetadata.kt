/*
 * Describes VIP tier progress read from JSON. The current tier is required and the next tier is
 * optional.
 */
package com.solverex.app.layout.model

import com.google.gson.annotations.SerializedName

/**
 * Only nextTierMetadata may be null, so code that reads the next tier's thresholds must handle a
 * missing value.
 */
data class LoyaltyVipTierMetadata(
    @SerializedName("current_tier_metadata")
    val currentTierMetadata: LoyaltyVipCurrentTierMetadata,
    @SerializedName("next_tier_metadata")
    val nextTierMetadata: LoyaltyVipNextTierMetadata?
) {
    /**
     * Pairs progress so far (points, cents spent, purchases) with the amounts needed. Every value
     * is an Int, and money is in cents.
     */
    data class LoyaltyVipCurrentTierMetadata(
        @SerializedName("name")
        val name: String,
        @SerializedName("points_earned")
        val pointsEarned: Int,
        @SerializedName("amount_spent_cents")
        val amountSpentCents: Int,
        @SerializedName("purchases_made")
        val purchasesMade: Int,
        @SerializedName("points_needed")
        val pointsNeeded: Int,
        @SerializedName("amount_cents_needed")
        val amountCentsNeeded: Int,
        @SerializedName("purchases_needed")
        val purchasesNeeded: Int
    )

    /**
     * Holds only the thresholds, with no name or progress fields.
     */
    data class LoyaltyVipNextTierMetadata(
        @SerializedName("points_needed")
        val pointsNeeded: Int,
        @SerializedName("amount_cents_needed")
        val amountCentsNeeded: Int,
        @SerializedName("purchases_needed")
        val purchasesNeeded: Int
    )
}
