/*
 * Loyalty summary read from JSON through Gson; the annotations map snake_case keys onto the Kotlin
 * properties.
 */
package com.solverex.app.layout.model

import com.google.gson.annotations.SerializedName

/**
 * Money is kept as whole cents in Int. vipTierMetadata is the only var and is nullable, so it can
 * be left out or swapped after parsing.
 */
data class LoyaltyMetadata(
    @SerializedName("title")
    val title: String,
    @SerializedName("redeem_url")
    val redeemURL: String,
    @SerializedName("total_spend_cents")
    val totalSpendCents: Int,
    @SerializedName("total_purchases")
    val totalPurchases: Int,
    @SerializedName("points_currency")
    val pointsCurrency: String,
    @SerializedName("points_balance")
    val pointsBalance: Int,
    @SerializedName("points_earned")
    val pointsEarned: Int,
    @SerializedName("vip_tier_metadata")
    var vipTierMetadata: LoyaltyVipTierMetadata?
)
