package com.solverex.app.highlights.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Timestamp is an Int, so it cannot exceed 2,147,483,647.
 */
data class HighlightAlbum(
    @b_2("id")
    val id: String,
    @b_2("timestamp")
    val timestamp: Int,
    @b_2("title")
    val title: String,
    @b_2("cover_image_url")
    val coverImageUrl: String,
    @b_2("highlights")
    val highlights: List<Highlight>
)
