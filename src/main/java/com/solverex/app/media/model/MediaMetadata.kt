package com.solverex.app.media.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * coverImageUrl and duration are nullable here, but toVideoMetadata requires both to be set.
 */
data class MediaMetadata(
    @b_2("url") val url: String,
    @b_2("width") val width: Int,
    @b_2("height") val height: Int,
    @b_2("cover_image_url") val coverImageUrl: String?,
    @b_2("duration") val duration: Int?
)
