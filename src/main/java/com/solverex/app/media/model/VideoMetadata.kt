/*
 * Video metadata, where cover image URL and duration are both required non-null.
 */
package com.solverex.app.media.model

data class VideoMetadata(
    val url: String,
    val width: Int,
    val height: Int,
    val coverImageUrl: String,
    val duration: Int
)
