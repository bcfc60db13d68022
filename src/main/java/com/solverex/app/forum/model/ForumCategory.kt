/*
 * Gson-mapped category response that pairs the listed users with the category's topic list.
 */
package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName

data class ForumCategory(
   @field:SerializedName("users") val users: List<ForumUser>,
   @field:SerializedName("topic_list") val topicList: ForumTopicList
)
