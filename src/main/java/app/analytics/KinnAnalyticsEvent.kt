/*
 * Sealed event types each carry a fixed name and a map of their own attributes.
 * logForumCategoryEvent merges the logger's common attributes with the event's and logs them under
 * the event's name.
 */
package app.analytics

import android.content.Context
import app.analytics2.EventLogger

/**
 * An analytics event of the forum with its own attributes.
 */
sealed class KinnAnalyticsEvent(val name: String) {
    abstract val attributes: Map<String, Any?>

    class ForumPostEditAttempt(
        val forumUserId: String,
        val forumCategoryId: String,
        val forumPostId: String,
    ) : KinnAnalyticsEvent("forum_post_edit_attempt") {
        // The map is built anew on every read from the current constructor values.
        override val attributes: Map<String, Any?>
            get() = mapOf(
                "forum_user_id" to forumUserId,
                "forum_category_id" to forumCategoryId,
                "forum_post_id" to forumPostId,
            )
    }
}

/**
 * Logs the event with the common attributes and its own; without a context nothing is logged.
 */
fun EventLogger.logForumCategoryEvent(context: Context?, event: KinnAnalyticsEvent) {
    context ?: return
    val attributes = buildCommonAttributes(context)
    // Event attributes are added last, so a key present in both keeps the event's value.
    attributes.putAll(event.attributes)
    logAnalyticsEvent(context, event.name, attributes)
}
