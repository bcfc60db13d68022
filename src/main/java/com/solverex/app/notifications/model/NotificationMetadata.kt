/*
 * Fields for one notification row: the timestamp as text, the color as an int, and a nullable
 * thumbnail and overflow text.
 */
package com.solverex.app.notifications.model

data class NotificationMetadata(
    val id: String,
    val timestampString: String,
    val backgroundColor: Int,
    val title: String,
    val body: String,
    val landingPath: String,
    val thumbnailUri: String?,
    val overflowText: String?
)
