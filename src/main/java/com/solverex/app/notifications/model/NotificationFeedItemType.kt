/*
 * Lists the kinds of feed row, each tied to a distinct integer view type.
 */
package com.solverex.app.notifications.model

enum class NotificationFeedItemType(val viewType: Int) {
    HEADER(0),
    NOTIFICATION(1),
    LOADING_SPINNER(2);

    companion object {
        /**
         * Searches all values in order, and any unknown number, such as 3, throws
         * IllegalArgumentException.
         */
        fun fromViewType(viewType: Int) = values().firstOrNull {
            it.viewType == viewType
        } ?: throw IllegalArgumentException("Unrecognized view type $viewType")
    }
}
