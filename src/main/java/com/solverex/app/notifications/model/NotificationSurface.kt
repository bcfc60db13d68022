/*
 * Places where a notification can be shown, each paired with its string value.
 */
package com.solverex.app.notifications.model

enum class NotificationSurface(val value: String) {
    PUSH_NOTIFICATION("push_notification"),
    NOTIFICATION_FEED("notification_feed"),
    NOTIFICATION_TRAY("notification_tray"),
}
