/*
 * Gson-mapped wrapper holding a single url string read from the key url.
 */
package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName

data class ForumLink(
   @field:SerializedName("url") val url: String
)
