package com.solverex.app.forum.model

import json.SerializedName

/**
 * Wrapper for a response whose user object sits under the "user" key.
 */
data class ForumUserResponseBody(
    @SerializedName("user") val user: ForumUser
)
