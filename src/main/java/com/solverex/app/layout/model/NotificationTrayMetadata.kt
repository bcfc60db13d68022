/*
 * Wraps a list of NotificationItem entries in one tray metadata value.
 */
package com.solverex.app.layout.model

import com.solverex.app.notifications.model.NotificationItem

data class NotificationTrayMetadata(
    val notificationItems: List<NotificationItem>
)
