/*
 * Gson request body that sends a post's replacement text under the key raw.
 */
package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName

data class ForumEditPostRequestBody(
   @field:SerializedName("raw") val raw: String
)
