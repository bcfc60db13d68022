package com.solverex.app.layout.model

import com.google.gson.annotations.SerializedName as b_2
import com.solverex.app.media.model.Media

/**
 * Media is the only nullable field, so a link may carry no media.
 */
data class CarouselLink(
    @b_2("id") val id: String,
    @b_2("url") val url: String,
    @b_2("title") val title: String,
    @b_2("subtitle") val subtitle: String,
    @b_2("media") val media: Media?
)
