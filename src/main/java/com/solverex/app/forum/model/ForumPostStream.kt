package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * postIds is nullable, unlike posts, so callers must handle its absence.
 */
data class ForumPostStream(@b_2("posts") val posts: List<ForumPost>,
                           @b_2("stream") val postIds: List<String>?)
