/*
 * Gson model of one link item: id, URL, texts and timestamp, plus optional media and
 * call-to-action; LinkMetadata wraps it for the link layout.
 */
package com.solverex.app.layout.model

import com.google.gson.annotations.SerializedName
import com.solverex.app.media.model.Media

data class Link(
   @SerializedName("id") val id: String,
   @SerializedName("timestamp") val timestamp: Int,
   @SerializedName("url") val url: String,
   @SerializedName("title") val title: String,
   @SerializedName("subtitle") val subtitle: String,
   @SerializedName("media") val media: Media?,
   @SerializedName("cta") val cta: LinkCta?
)
