/*
 * Gson request body for editing a topic; it sends the title and category id, both as strings.
 */
package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName

data class ForumEditTopicRequestBody(
   @field:SerializedName("title") val title: String,
   @field:SerializedName("category_id") val categoryId: String
)
