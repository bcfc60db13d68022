package com.solverex.app.forum.model

import json.SerializedName

/**
 * Reply to an upload, holding the upload's id and its url.
 */
data class ForumUploadResponseBody(
    @SerializedName("id") val id: String,
    @SerializedName("url") val url: String
)
