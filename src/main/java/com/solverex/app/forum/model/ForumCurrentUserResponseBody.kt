/*
 * Gson wrapper that unwraps the JSON current_user object into a ForumUser.
 */
package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName

data class ForumCurrentUserResponseBody(
   @field:SerializedName("current_user") val user: ForumUser
)
