package com.solverex.app.layout.model

import ad.b_2

data class LayoutFeed(
    @b_2("layout") val feed: List<LayoutItemGeneric>,
    @b_2("has_more") val hasMore: Boolean,
    @b_2("pagination_token") val paginationToken: String?
)
