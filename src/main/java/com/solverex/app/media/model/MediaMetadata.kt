/*
 * Metadata shared by both media types; coverImageUrl and duration may be null, but video
 * conversion throws when either is null.
 */
package com.solverex.app.media.model

import com.google.gson.annotations.SerializedName

data class MediaMetadata(
    @SerializedName("url") val url: String,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int,
    @SerializedName("cover_image_url") val coverImageUrl: String?,
    @SerializedName("duration") val duration: Int?
)
