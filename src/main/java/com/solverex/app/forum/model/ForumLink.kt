package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * url is a non-null String; nothing here parses or validates it.
 */
data class ForumLink(
   @field:b_2("url") val url: String
)
