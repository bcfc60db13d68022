/*
 * Request body for publishing, where raw text is required and the other three fields are optional.
 */
package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName

/**
 * Gson skips null fields by default, so any optional field left unset is omitted from the JSON.
 */
data class ForumPublishRequestBody(@SerializedName("raw") val raw: String,
                                   @SerializedName("title") val title: String? = null,
                                   @SerializedName("topic_id") val topicId: String? = null,
                                   @SerializedName("category") val category: String? = null)
