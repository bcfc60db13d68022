package app.notifications.ui

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.notifications.NotifTestHost
import com.solverex.app.R
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationTabFragmentTest {

    @Test
    fun tabShowsTheFeedAndPullToRefreshLoadsItAgain() {
        val server = NotifTestHost.start()
        val host = NotifTestHost.open()
        val tab = NotificationTabFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        NotifTestHost.idleUntil { list.adapter!!.itemCount > 0 }
        val feedCalls = { server.requests.count { it.startsWith("POST /api/v1/notifications/feed") } }
        val before = feedCalls()

        val refresh = tab.requireView().findViewById<SwipeRefreshLayout>(R.id.recycler_view_container)
        refresh.isRefreshing = true
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        NotifTestHost.idleUntil { feedCalls() > before && !refresh.isRefreshing }

        assertFalse(refresh.isRefreshing)
    }
}
