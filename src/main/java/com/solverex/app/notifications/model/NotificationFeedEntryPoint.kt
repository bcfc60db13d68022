package com.solverex.app.notifications.model

/**
 * The available ways to enter the on-site notifications feed.
 */
enum class NotificationFeedEntryPoint(val value: String) {
    /**
     * Each value is a fixed snake_case string that differs per entry point.
     */
    FOR_YOU("for_you"),
    MORE_MENU("more_menu"),
    BOTTOM_BAR("bottom_bar")
}
