/*
 * Gson-mapped pair of a poster description and its user id.
 */
package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName

data class ForumPoster(@SerializedName("description") val description: String,
                       @SerializedName("user_id") val userId: String)
