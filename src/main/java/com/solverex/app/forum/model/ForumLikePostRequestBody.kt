/*
 * Gson request body for liking a post; id defaults to null, which Gson omits by default, and the
 * action type has a fixed default.
 */
package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName

data class ForumLikePostRequestBody(
   @field:SerializedName("id") val id: String? = null,
   @field:SerializedName("post_action_type_id") val postActionTypeId: String = "2"
)
