/*
 * Loads the notification feed page by page and publishes it as a list of display items. fetch
 * posts a request through NotificationFeedApi, joins later pages onto the stored feed and sets
 * feedLiveData. The mediator itemsLiveData rebuilds its list when either the feed or the stored
 * set of tapped ids changes, once both have a value. The fetching flag drops calls made while one
 * is running, and hasMore and paginationToken tell the caller what to request next.
 */
package app.notifications.api

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.MediatorLiveData
import retrofit2.await
import com.bumptech.glide.j_2
import com.solverex.app.notifications.model.NotificationFeed
import com.solverex.app.notifications.model.NotificationFeedItem
import com.solverex.app.notifications.model.NotificationFeedItemType
import com.solverex.app.notifications.model.NotificationFeedRequestBody
import com.solverex.app.notifications.model.NotificationModelTransformations
import java.util.UUID
import prefs.PreferenceSet as StringSetPreferenceLiveData

class NotificationFeedRepository(
    private val context: Context,
    private val feedApi: NotificationFeedApi,
) {

    /**
     * Tapped ids stored under TAPPED_NOTIFICATION_IDS; fetch prunes this same key in preferences
     * once the whole feed is loaded.
     */
    private val tappedIds = StringSetPreferenceLiveData(
        preferences = context.getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE),
        key = "TAPPED_NOTIFICATION_IDS"
    )

    val feedLiveData = MutableLiveData<NotificationFeed>()
    val itemsLiveData = MediatorLiveData<List<Any>>().apply {
        addSource(feedLiveData) {
            updateItems()
        }
        addSource(tappedIds) {
            updateItems()
        }
    }
    /**
     * A single shared instance, so the failure path can take it out of the list with minus.
     */
    val loadingSpinnerItem = NotificationFeedItem(
        type = NotificationFeedItemType.LOADING_SPINNER
    )

    var hasMore = false
        private set
    var paginationToken: String? = null
        private set


    var fetching = false
        private set

    /**
     * Until both the feed and the tapped ids have values, the list is left unchanged.
     */
    private fun updateItems() {
        if (feedLiveData.value != null &&
            tappedIds.value != null) {
            itemsLiveData.setValue(NotificationModelTransformations.getNotificationItems(
                context = context,
                feed = feedLiveData.value!!,
                tappedNotificationIds = tappedIds.value!!
            ))
        }
    }

    /**
     * Calls LiveData setValue, so it must resume on the main thread. A null paginationToken loads
     * a first page or a refresh; the stored token appends the next page.
     */
    suspend fun fetch(
        isRefresh: Boolean,
        paginationToken: String?,
    ) {
        // A call made while another is running returns at once and does nothing.
        if (fetching) {
            return
        }

        fetching = true

        // Only a next-page load shows the spinner, placed after the current items.
        if (!isRefresh &&
            paginationToken != null) {

            // Needs itemsLiveData to already hold a list. On success the spinner is not removed
            // here; setting the feed makes the observed mediator rebuild the list without it.
            itemsLiveData.setValue(itemsLiveData.value!! + listOf(loadingSpinnerItem))
        }

        val deviceId = j_2.g(context)
        val sharedPreferences = context.getSharedPreferences(
            "KINN_SHARED_PREFERENCES",
            Context.MODE_PRIVATE
        )

        // Generated once and stored, so later requests read back the same id.
        var loggedOutCustomerId = sharedPreferences.getString("LOGGED_OUT_CUSTOMER_ID", null)
        if (loggedOutCustomerId == null) {
            loggedOutCustomerId = UUID.randomUUID().toString()
            sharedPreferences
                .edit()
                .putString("LOGGED_OUT_CUSTOMER_ID", loggedOutCustomerId)
                .apply()
        }

        // The value from j_2.g(context) is sent as brandId.
        val call = feedApi.fetchFeed(
            body = NotificationFeedRequestBody(
                brandId = deviceId,
                loggedOutCustomerId = loggedOutCustomerId,
                paginationToken = paginationToken
            )
        )

        // Fetch data.
        val networkFeed = try {
            call.await()
        } catch (e: Exception) {
            // A failed call clears the flag, so a later fetch can start again, and emits the items
            // loaded so far, so the screen stops waiting.
            fetching = false
            itemsLiveData.setValue(itemsLiveData.value?.minus(loadingSpinnerItem) ?: emptyList())
            throw e
        }

        // A null token replaces the feed; otherwise the page is joined onto the current feed,
        // which an earlier fetch must have set.
        val feed = if (paginationToken == null) {
            networkFeed
        } else {
            NotificationModelTransformations.concatenate(
                a = feedLiveData.value!!,
                b = networkFeed
            )
        }

        feedLiveData.setValue(feed)
        this.hasMore = feed.hasMore
        this.paginationToken = feed.paginationToken

        this.fetching = false

        // Once the whole feed is loaded, drop tapped ids of notifications that are no longer in it.
        if (!hasMore) {
            val allNotificationIds = feed.notificationItems.map { it.id }.toSet()

            // The set is copied before it is edited, because the set returned by getStringSet must
            // not be changed. Example: tapped {a, b} with feed ids {b, c} stores {b}.
            val previousTappedIds = sharedPreferences.getStringSet("TAPPED_NOTIFICATION_IDS", emptySet())!!

            val newTappedIds = previousTappedIds.toMutableSet()
            newTappedIds.iterator().apply {
                while (hasNext()) {
                    val previousTappedNotificationId = next()
                    if (previousTappedNotificationId !in allNotificationIds) {
                        remove()
                    }
                }
            }

            sharedPreferences
                .edit()
                .putStringSet("TAPPED_NOTIFICATION_IDS", newTappedIds)
                .apply()
        }

    }

}
