package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only raw is required. Title, topicId and category default to null.
 */
data class ForumPublishRequestBody(@b_2("raw") val raw: String,
                                   @b_2("title") val title: String? = null,
                                   @b_2("topic_id") val topicId: String? = null,
                                   @b_2("category") val category: String? = null)
