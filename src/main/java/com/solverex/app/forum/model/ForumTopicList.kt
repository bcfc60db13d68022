/*
 * Gson-mapped page of forum topics, together with the page size reported alongside them.
 */
package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName

data class ForumTopicList(
    @SerializedName("topics") val topics: List<ForumTopic>,
    @SerializedName("per_page") val pageSize: Int
)
