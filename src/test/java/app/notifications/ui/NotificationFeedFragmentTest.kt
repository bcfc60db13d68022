package app.notifications.ui

import android.app.Application
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.notifications.NotifTestHost
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.notifications.model.NotificationFeedEntryPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationFeedFragmentTest {

    private fun RecyclerView.texts(): List<String> {
        measure(0, 0)
        layout(0, 0, 1080, 4000)
        return (0 until childCount).map { getChildAt(it) }.map {
            val title: KinnTextView? = it.findViewById(R.id.title)
            val header: KinnTextView? = it.findViewById(R.id.header)
            (title ?: header)?.text.toString()
        }
    }

    @Test
    fun feedSheetShowsSectionsMarksTapsAndClearsUnread() {
        NotifTestHost.start()
        NotifTestHost.prefs.edit().putStringSet("UNREAD_NOTIFICATION_IDS", setOf("n-1")).commit()
        val host = NotifTestHost.open()
        val sheet = NotificationFeedFragment().apply { arguments = bundleOf("ENTRY_POINT" to NotificationFeedEntryPoint.MORE_MENU) }
        sheet.show(host.supportFragmentManager, false)
        shadowOf(Looper.getMainLooper()).idle()

        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        NotifTestHost.idleUntil { list.adapter!!.itemCount > 0 }
        // First page of the stand-in: three items of the last week.
        assertEquals(listOf("New", "New arrivals", "Back in stock", "Weekend sale"), list.texts().take(4))
        assertEquals(emptySet<String>(), NotifTestHost.prefs.getStringSet("UNREAD_NOTIFICATION_IDS", null))

        list.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(NotifTestHost.calls.contains("showMessage(solverexshop://shop,null)"))
        assertEquals(setOf("n-1"), NotifTestHost.prefs.getStringSet("TAPPED_NOTIFICATION_IDS", null))
    }
}
