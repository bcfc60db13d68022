/*
 * Gson model of one titled album, holding an id, an Int timestamp, a cover image URL and its
 * nested Highlight list.
 */
package com.solverex.app.highlights.model

import com.google.gson.annotations.SerializedName

data class HighlightAlbum(
    @SerializedName("id")
    val id: String,
    @SerializedName("timestamp")
    val timestamp: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("cover_image_url")
    val coverImageUrl: String,
    @SerializedName("highlights")
    val highlights: List<Highlight>
)
