package com.solverex.app.notifications.model

import com.google.gson.annotations.SerializedName

/**
 * Represents a single page of a user's notification feed.
 */
data class NotificationFeed(
    /**
     * List of notifications fetched as a single page.
     */
    @field:SerializedName("notification_items")
    val notificationItems: List<NotificationItem>,
    /**
     * Flag denoting whether there are more entries available following this page.
     */
    @field:SerializedName("has_more")
    val hasMore: Boolean,
    /**
     * Pagination token pointing to the next page of the notification feed.
     */
    @field:SerializedName("pagination_token")
    val paginationToken: String?
)
