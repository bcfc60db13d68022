/*
 * Gson wrapper for a response whose single user object maps to ForumUser.
 */
package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName

data class ForumUserResponseBody(
    @SerializedName("user") val user: ForumUser
)
