/*
 * A topic's posts as Gson maps them, with an optional list of stream post ids.
 */
package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName

data class ForumPostStream(@SerializedName("posts") val posts: List<ForumPost>,
                           @SerializedName("stream") val postIds: List<String>?)
