package com.solverex.app.highlights.model

import com.google.gson.annotations.SerializedName as b_2
import com.solverex.app.common.model.KinnUser
import com.solverex.app.media.model.Media

/**
 * Author is nullable, so a highlight may arrive with no author at all.
 */
data class Highlight(
    @b_2("id")
    val id: String,
    @b_2("timestamp")
    val timestamp: Int,
    @b_2("caption")
    val caption: String,
    @b_2("media")
    val media: Media,
    @b_2("tags")
    val tags: List<Tag>,
    @b_2("author")
    val author: KinnUser?
)
