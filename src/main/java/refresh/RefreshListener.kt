/*
 * Each pull calls the fragment's view model fetch with refresh set to true; the spinner is not
 * stopped here.
 */
package refresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.notifications.ui.NotificationFeedFragment

/**
 * Pull to refresh of the notification feed sheet: fetches the first page again.
 */
class RefreshListener(private val fragment: NotificationFeedFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.viewModel.fetch(refresh = true)
    }
}
