/*
 * One entry of a post's action summary: type id, total count, and the acted flag that ForumPost
 * reads.
 */
package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName

data class ForumPostAction(@SerializedName("id") val id: Int,
                           @SerializedName("count") val count: Int,
                           @SerializedName("acted") val acted: Boolean)
