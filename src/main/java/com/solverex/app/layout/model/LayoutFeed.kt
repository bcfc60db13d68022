/*
 * One page of layout feed items read from JSON, with a has-more flag and a nullable pagination
 * token.
 */
package com.solverex.app.layout.model

import com.google.gson.annotations.SerializedName

data class LayoutFeed(
    @SerializedName("layout") val feed: List<LayoutItemGeneric>,
    @SerializedName("has_more") val hasMore: Boolean,
    @SerializedName("pagination_token") val paginationToken: String?
)
