/*
 * Gson-mapped forum user profile, which ForumTopic.initAuthor matches to topics by id.
 * ignoredUsernames is nullable, so callers must handle a null list when the ignored_users key is
 * absent.
 */
package com.solverex.app.forum.model

import com.google.gson.annotations.SerializedName

data class ForumUser(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("username") val username: String,
    @SerializedName("avatar_template") val avatarTemplate: String,
    @SerializedName("admin") val isAdmin: Boolean,
    @SerializedName("ignored_users") val ignoredUsernames: List<String>?
)
