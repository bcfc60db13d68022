/*
 * Turns a paginated notification feed into rows for a list. Concatenation joins a loaded page with
 * the next one and takes the pagination state from the newer page. getNotificationItems splits
 * items by age into a group from the last seven days and an older group. It puts a header row
 * before each group that has items. Each item becomes a notification row with a relative time
 * label and a background color that depends on whether its id is in the tapped set.
 */
package com.solverex.app.notifications.model

import android.content.Context
import android.text.format.DateUtils
import com.solverex.app.R
import app.theme.ThemeColors

object NotificationModelTransformations {

    /**
     * The receiver's items come first and the argument's items are appended to a copy, so neither
     * feed's list is changed. hasMore and paginationToken come only from the argument, so call it
     * as loaded.concatenate(nextPage).
     */
    fun NotificationFeed.concatenate(
        feed: NotificationFeed
    ) =
        NotificationFeed(
            this.notificationItems.toMutableList().also {
                it.addAll(feed.notificationItems)
            },
            feed.hasMore,
            feed.paginationToken
        )

    /**
     * The member extension above also compiles to concatenate(NotificationFeed, NotificationFeed)
     * on this object. Renaming this one on the JVM avoids a signature clash.
     */
    @JvmName("concatenateFeeds")
    fun concatenate(a: NotificationFeed, b: NotificationFeed) = a.concatenate(b)

    fun getNotificationItems(
        context: Context,
        feed: NotificationFeed,
        tappedNotificationIds: Set<String>
    ): List<NotificationFeedItem> {
        // Items from the last week count as new, older ones as earlier
        val (newItems, oldItems) = feed.notificationItems.partition {
            (it.timestamp * 1000) > System.currentTimeMillis() - DateUtils.WEEK_IN_MILLIS
        }
        // Both groups keep the feed's order. An item sits in the new group only if its seconds
        // timestamp, converted to milliseconds, is strictly later than one week before now.
        val newNotifications = newItems.map {
            it.toNotificationFeedItem(context, tappedNotificationIds)
        }
        val oldNotifications = oldItems.map {
            it.toNotificationFeedItem(context, tappedNotificationIds)
        }

        // The result is the new header, the new rows, the earlier header, then the earlier rows. A
        // group with no items gets no header, so an empty feed gives an empty list.
        return mutableListOf<NotificationFeedItem>().also {
            if (newNotifications.isNotEmpty()) {
                it.add(getNotificationFeedHeaderItem(context.getString(R.string.new_label)))
                it.addAll(newNotifications)
            }
            if (oldNotifications.isNotEmpty()) {
                it.add(getNotificationFeedHeaderItem(context.getString(R.string.earlier)))
                it.addAll(oldNotifications)
            }
        }
    }

    private fun getNotificationFeedHeaderItem(text: String) =
        NotificationFeedItem(
            type = NotificationFeedItemType.HEADER,
            headerMetadata = HeaderMetadata(text)
        )

    private fun NotificationItem.toNotificationFeedItem(
        context: Context,
        tappedNotificationIds: Set<String>
    ): NotificationFeedItem {
        val type = NotificationFeedItemType.NOTIFICATION
        val id = this.id
        // Timestamps are in seconds, so 1700000000 becomes 1700000000000 ms for DateUtils.
        val timestampMillis = this.timestamp * 1000L
        // Anything up to one minute old shows the just-now string. A future timestamp also does,
        // because its difference is negative. Older items get an abbreviated relative span at
        // minute resolution.
        val time = if (System.currentTimeMillis() - timestampMillis <= DateUtils.MINUTE_IN_MILLIS) {
            context.getString(R.string.just_now)
        } else {
            DateUtils.getRelativeTimeSpanString(
                timestampMillis,
                System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_ALL
            ).toString()
        }
        // Ids the user has tapped get the primary background, and all others get gray.
        val backgroundColor = if (tappedNotificationIds.contains(this.id)) {
            ThemeColors.primaryBackgroundColor()
        } else {
            ThemeColors.gray()
        }
        val title = this.title
        val description = this.body
        val landingPath = this.landingPath
        val thumbnailUrl = this.thumbnailUri
        // A count of 12 becomes "12+". A null count stays null, so the row has no overflow text.
        val overflowCount = this.overflowCount?.let { "${it.toInt()}+" }
        val notificationMetadata = NotificationMetadata(
            id = id,
            timestampString = time,
            backgroundColor = backgroundColor,
            title = title,
            body = description,
            landingPath = landingPath,
            thumbnailUri = thumbnailUrl,
            overflowText = overflowCount
        )

        return NotificationFeedItem(
            type = type,
            notificationMetadata = notificationMetadata
        )
    }
}
