package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * This is the only field sent when editing a post, and raw is non-null.
 */
data class ForumEditPostRequestBody(
   @field:b_2("raw") val raw: String
)
