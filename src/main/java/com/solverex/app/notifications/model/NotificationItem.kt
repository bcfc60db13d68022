package com.solverex.app.notifications.model

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Represents an individual notification in a user's feed.
 */
data class NotificationItem(
    @field:JsonName("id") val id: String,
    @field:JsonName("timestamp") val timestamp: Long,
    @field:JsonName("title") val title: String,
    @field:JsonName("body") val body: String,
    @field:JsonName("landing_path") val landingPath: String,
    @field:JsonName("actor_image_uri") val actorImageUri: String,
    @field:JsonName("thumbnail_uri") val thumbnailUri: String?,
    @field:JsonName("overflow_count") val overflowCount: Int?
)
