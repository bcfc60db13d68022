/*
 * Titled carousel section holding an ordered list of link items, decoded by Gson from the matching
 * JSON keys.
 */
package com.solverex.app.layout.model

import com.google.gson.annotations.SerializedName

data class Carousel(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String,
    @SerializedName("subtitle") val subtitle: String,
    @SerializedName("items") val items: List<CarouselLink>
)
