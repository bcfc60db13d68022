/*
 * Walks the notification feed from the menu as a user does. Two ids preset as unread give the menu
 * entry its count. Opening the feed empties that set and clears the posted system notification.
 * Tapping a row records its id as tapped and follows the row's landing link to the shop tab.
 */
package app.notifications.ui

import android.app.NotificationManager
import android.view.View
import androidx.core.app.NotificationCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.notifications.NotifApp
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.idleUntil
import com.solverex.app.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationFeedFragmentTest {

    @Test
    fun menuEntryCountsUnreadAndItsFeedClearsThemAndMarksATapRead() {
        NotifApp.start()
        // These two ids produce the count of 2 that the menu entry must show.
        NotifApp.prefs.edit().putStringSet("UNREAD_NOTIFICATION_IDS", setOf("n-1", "n-2")).apply()
        val activity = NotifApp.main()
        // A system notification is posted so that the test can see the feed remove it.
        NotifApp.context.getSystemService(NotificationManager::class.java)
            .notify(7, NotificationCompat.Builder(NotifApp.context, "default").setSmallIcon(R.drawable.icon_x).build())

        val menu = NotifApp.openMenu(activity)
        val count = menu.requireView().findViewById<KinnTextView>(R.id.notification_feed_entry_point_body)
        assertTrue(idleUntil { count.text.toString() == "2 new notifications" })
        menu.requireView().findViewById<View>(R.id.notification_feed_entry_point).performClick()

        val feed = NotifApp.shown<NotificationFeedFragment>(activity)
        val list = feed.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(idleUntil { shownTexts(list).contains("Weekend sale") })
        // The first two texts on screen must be New and then New arrivals, in that order.
        assertEquals(listOf("New", "New arrivals"), shownTexts(list).take(2))
        assertTrue(idleUntil { NotifApp.prefs.getStringSet("UNREAD_NOTIFICATION_IDS", null) == emptySet<String>() })
        // Opening the feed also removes the notification posted above, so the shadow manager holds
        // none.
        assertEquals(0, NotifApp.notifications.allNotifications.size)

        // Taps the second child view of the list; its id n-1 must become the only tapped id.
        list.getChildAt(1).performClick()
        assertEquals(setOf("n-1"), NotifApp.prefs.getStringSet("TAPPED_NOTIFICATION_IDS", null))
        // The landing link solverexshop://shop opens the shop tab.
        assertTrue(idleUntil { activity.findViewById<ViewPager2>(R.id.view_pager).currentItem == 1 })
    }
}
