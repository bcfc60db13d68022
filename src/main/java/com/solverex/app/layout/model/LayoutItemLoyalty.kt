/*
 * Loyalty feed item that types its metadata as LoyaltyMetadata, which is nullable and defaults to
 * null.
 */
package com.solverex.app.layout.model

import com.google.gson.annotations.SerializedName

data class LayoutItemLoyalty(
    @SerializedName("type") override val type: LayoutType,
    @SerializedName("metadata") override val metadata: LoyaltyMetadata? = null
): LayoutItemGeneric() {}
