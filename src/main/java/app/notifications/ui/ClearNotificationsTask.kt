/*
 * Resets unread-notification state when run. It empties the stored set of unread IDs in the app's
 * private preferences and cancels every notification the app has posted in the system tray.
 */
package app.notifications.ui

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.RecyclerView

class ClearNotificationsTask(
  feedView: RecyclerView,
  private val fragment: NotificationTabFragment
) : Runnable {

  override fun run() {
    val sharedPreferences = fragment.requireContext()
      .getSharedPreferences("KINN_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    // An empty set, not a removed key, marks that nothing is unread.
    sharedPreferences.edit().putStringSet(IDS_UNREAD, emptySet()).apply()

    val context = fragment.requireContext()
    NotificationManagerCompat.from(context).cancelAll()
  }

  companion object {
    private const val IDS_UNREAD = "UNREAD_NOTIFICATION_IDS"
  }
}
