package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * id defaults to null, and postActionTypeId defaults to the string "2", not an Int.
 */
data class ForumLikePostRequestBody(
   @field:b_2("id") val id: String? = null,
   @field:b_2("post_action_type_id") val postActionTypeId: String = "2"
)
