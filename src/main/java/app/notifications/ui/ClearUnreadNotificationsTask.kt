/*
 * Run as a Runnable, it stores an empty set under UNREAD_NOTIFICATION_IDS and then cancels all of
 * the app's posted notifications. The fragment must still be attached, because both steps call
 * requireContext.
 */
package app.notifications.ui

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.RecyclerView

class ClearUnreadNotificationsTask(
    view: RecyclerView,
    private val fragment: NotificationFeedFragment
) : Runnable {

    override fun run() {
        val sharedPreferences =
            fragment.requireContext().getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        sharedPreferences.edit().putStringSet("UNREAD_NOTIFICATION_IDS", emptySet()).apply()
        NotificationManagerCompat.from(fragment.requireContext()).cancelAll()
    }

}
