/*
 * Kinds of notification, each pairing a string value with an integer priority. The priorities run
 * from 0 for brand notifications to 5 for re-engagement, in declaration order.
 */
package com.solverex.app.notifications.model

enum class NotificationType(val value: String, val priority: Int) {
    BRAND_NOTIFICATION("brand_notification", 0),
    ABANDONED_CHECKOUT_NOTIFICATION("abandoned_checkout_notification", 1),
    ABANDONED_CART_NOTIFICATION("abandoned_cart_notification", 2),
    ABANDONED_BROWSE_NOTIFICATION("abandoned_browse_notification", 3),
    WELCOME_SERIES_NOTIFICATION("welcome_series_notification", 4),
    REENGAGEMENT_NOTFIICATION("reengagement_notification", 5)
}
