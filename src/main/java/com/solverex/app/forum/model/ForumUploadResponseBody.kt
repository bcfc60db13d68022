/*
 * Gson-mapped result of an upload, holding the stored item's id and its URL.
 */
package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName

data class ForumUploadResponseBody(
    @SerializedName("id") val id: String,
    @SerializedName("url") val url: String
)
