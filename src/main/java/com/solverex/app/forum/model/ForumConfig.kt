package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * categoryId is a String here, matching the type ForumEditTopicRequestBody sends.
 */
data class ForumConfig(
   @field:b_2("discourse_url") val discourseUrl: String,
   @field:b_2("category_id") val categoryId: String,
   @field:b_2("topic_min_length") val topicMinLength: Int,
   @field:b_2("post_min_length") val postMinLength: Int
)
