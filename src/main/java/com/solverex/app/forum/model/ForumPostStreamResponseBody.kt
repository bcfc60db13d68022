package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * postStream is non-nullable, though its postIds list inside may be null.
 */
data class ForumPostStreamResponseBody(@b_2("post_stream") val postStream: ForumPostStream)
