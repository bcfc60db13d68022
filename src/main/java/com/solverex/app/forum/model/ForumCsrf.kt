/*
 * Gson-mapped holder for a single token string read from the JSON key csrf.
 */
package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName

data class ForumCsrf(
   @field:SerializedName("csrf") val csrf: String
)
