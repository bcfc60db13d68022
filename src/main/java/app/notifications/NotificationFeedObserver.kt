/*
 * Observes a set of strings and uses only its size as the unread count for the label.
 */
package app.notifications

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView

/**
 * Shows the number of unread notifications on the menu's notification feed entry point.
 */
class NotificationFeedObserver(
    private val textView: KinnTextView,
    private val fragment: Fragment,
) : Observer<Set<String>> {
    override fun onChanged(value: Set<String>) {
        textView.text = if (value.isEmpty()) {
            fragment.getString(R.string.notification_feed_entry_point_no_unread)
        } else {
            // The size is passed twice, first to pick the plural form and then as the format
            // argument; for example, a set of 3 gives the plural text with 3 in it.
            fragment.resources.getQuantityString(R.plurals.notification_feed_entry_point_unread, value.size, value.size)
        }
    }
}
