/*
 * Gson request body that carries only the new display name for a user update.
 */
package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName

data class ForumUpdateUserRequestBody(
    @SerializedName("name") val name: String
)
