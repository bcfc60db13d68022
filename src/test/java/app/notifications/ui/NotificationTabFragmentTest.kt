/*
 * Drives the inbox tab. Selecting the fourth tab shows NotificationTabFragment, whose list loads
 * the feed and clears the unread set, and a pull to refresh sends another feed request. The test
 * cannot swipe, so it sets refreshing itself and calls the layout's own listener, read from a
 * private field by reflection. It then waits until a new request has reached the server and the
 * spinner is off, and checks that the pager stayed on the tab.
 */
package app.notifications.ui

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.notifications.NotifApp
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTabLayout
import com.solverex.app.idleUntil
import com.solverex.app.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationTabFragmentTest {

    @Test
    fun inboxTabShowsTheFeedClearsUnreadAndPullToRefreshLoadsItAgain() {
        val server = NotifApp.start()
        NotifApp.prefs.edit().putStringSet("UNREAD_NOTIFICATION_IDS", setOf("n-1")).apply()
        val activity = NotifApp.main()

        // Index 3 is the fourth tab, and the pager must still show page 3 at the end.
        activity.findViewById<KinnTabLayout>(R.id.tab_bar).getTabAt(3)!!.view.performClick()
        val tab = NotifApp.shown<NotificationTabFragment>(activity)
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The list needs more than three items before it is laid out.
        assertTrue(idleUntil { (list.adapter?.itemCount ?: 0) > 3 })
        list.measure(0, 0)
        // A tall layout gives the list room to bind enough rows for all three titles to be on
        // screen.
        list.layout(0, 0, 1080, 4000)
        assertTrue(shownTexts(list).containsAll(listOf("New arrivals", "Back in stock", "Weekend sale")))
        assertTrue(idleUntil { NotifApp.prefs.getStringSet("UNREAD_NOTIFICATION_IDS", null) == emptySet<String>() })

        // Counts the feed POSTs the server has seen; it is called again later to detect a new one.
        val feedCalls = { server.requests.count { it.startsWith("POST /api/v1/notifications/feed") } }
        // Waits for the first load to finish so that the baseline count includes it.
        assertTrue(idleUntil { !tab.viewModel.repository.fetching })
        val before = feedCalls()
        val refresh = tab.requireView().findViewById<SwipeRefreshLayout>(R.id.recycler_view_container)
        refresh.isRefreshing = true
        // mListener is a private field of SwipeRefreshLayout, and reading it by reflection reaches
        // the listener the fragment set.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // A new request together with refreshing turned off shows that the refresh ran to its end.
        assertTrue(idleUntil { feedCalls() > before && !refresh.isRefreshing })
        assertEquals(3, activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).currentItem)
    }
}
