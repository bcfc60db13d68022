package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * userId is a String here, the same type as ForumPost.userId.
 */
data class ForumPoster(@b_2("description") val description: String,
                       @b_2("user_id") val userId: String)
