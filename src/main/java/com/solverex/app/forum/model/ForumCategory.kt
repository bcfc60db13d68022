package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields are non-null, and users is kept apart from topicList.
 */
data class ForumCategory(
   @field:b_2("users") val users: List<ForumUser>,
   @field:b_2("topic_list") val topicList: ForumTopicList
)
