package com.solverex.app.layout.model

import com.google.gson.annotations.SerializedName as b_2

data class LayoutFeed(
    @b_2("layout") val feed: List<LayoutItemGeneric>,
    @b_2("has_more") val hasMore: Boolean,
    @b_2("pagination_token") val paginationToken: String?
)
