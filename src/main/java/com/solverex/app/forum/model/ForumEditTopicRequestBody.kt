package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Editing a topic always sends categoryId along with title; neither can be omitted.
 */
data class ForumEditTopicRequestBody(
   @field:b_2("title") val title: String,
   @field:b_2("category_id") val categoryId: String
)
