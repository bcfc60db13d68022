/*
 * One feed row: its type plus the header or notification data it uses, each defaulting to null.
 */
package com.solverex.app.notifications.model

data class NotificationFeedItem(
    val type: NotificationFeedItemType,
    val headerMetadata: HeaderMetadata? = null,
    val notificationMetadata: NotificationMetadata? = null
)
