package com.solverex.app.layout.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Items keep the order they are listed in; the list may be empty.
 */
data class Carousel(
    @b_2("id") val id: String,
    @b_2("title") val title: String,
    @b_2("subtitle") val subtitle: String,
    @b_2("items") val items: List<CarouselLink>
)
