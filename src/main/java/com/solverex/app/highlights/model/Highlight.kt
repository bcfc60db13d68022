/*
 * Gson model of one highlight, with its caption, media, tags and an author that can be absent.
 */
package com.solverex.app.highlights.model

import com.google.gson.annotations.SerializedName
import com.solverex.app.common.model.KinnUser
import com.solverex.app.media.model.Media

data class Highlight(
    @SerializedName("id")
    val id: String,
    @SerializedName("timestamp")
    val timestamp: Int,
    @SerializedName("caption")
    val caption: String,
    @SerializedName("media")
    val media: Media,
    @SerializedName("tags")
    val tags: List<Tag>,
    @SerializedName("author")
    val author: KinnUser?
)
