/*
 * Gson-mapped forum settings: base URL and category id as strings, plus minimum lengths for topics
 * and for posts.
 */
package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName

data class ForumConfig(
   @field:SerializedName("discourse_url") val discourseUrl: String,
   @field:SerializedName("category_id") val categoryId: String,
   @field:SerializedName("topic_min_length") val topicMinLength: Int,
   @field:SerializedName("post_min_length") val postMinLength: Int
)
