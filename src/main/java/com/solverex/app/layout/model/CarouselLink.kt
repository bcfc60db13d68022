/*
 * One carousel entry: an identified link with a title, a subtitle and optional media.
 */
package com.solverex.app.layout.model

import com.google.gson.annotations.SerializedName
import com.solverex.app.media.model.Media

/**
 * Media is nullable, so an entry may carry no media and code that uses it must handle null.
 */
data class CarouselLink(
    @SerializedName("id") val id: String,
    @SerializedName("url") val url: String,
    @SerializedName("title") val title: String,
    @SerializedName("subtitle") val subtitle: String,
    @SerializedName("media") val media: Media?
)
