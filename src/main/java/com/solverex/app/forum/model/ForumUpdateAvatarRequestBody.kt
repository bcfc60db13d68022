/*
 * Gson request body that sets an avatar from an upload id, with type defaulting to "uploaded".
 */
package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName

data class ForumUpdateAvatarRequestBody(
    @SerializedName("upload_id") val uploadId: String,
    @SerializedName("type") val type: String = "uploaded"
)
