package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * The user is nested under one field, which is exposed to callers as user.
 */
data class ForumCurrentUserResponseBody(
   @field:b_2("current_user") val user: ForumUser
)
