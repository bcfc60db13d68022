package com.solverex.app.layout.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Same shape as LayoutItem, with metadata narrowed to LoyaltyMetadata.
 */
data class LayoutItemLoyalty(
    @b_2("type") override val type: LayoutType,
    @b_2("metadata") override val metadata: LoyaltyMetadata? = null
): LayoutItemGeneric() {}
