package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * This is a single-field wrapper, and csrf is never nullable.
 */
data class ForumCsrf(
   @field:b_2("csrf") val csrf: String
)
