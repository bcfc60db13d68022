package com.solverex.app.notifications.model

import com.google.gson.annotations.SerializedName

/**
 * Represents an individual notification in a user's feed.
 */
data class NotificationItem(
    @field:SerializedName("id") val id: String,
    @field:SerializedName("timestamp") val timestamp: Long,
    @field:SerializedName("title") val title: String,
    @field:SerializedName("body") val body: String,
    @field:SerializedName("landing_path") val landingPath: String,
    @field:SerializedName("actor_image_uri") val actorImageUri: String,
    @field:SerializedName("thumbnail_uri") val thumbnailUri: String?,
    @field:SerializedName("overflow_count") val overflowCount: Int?
)
