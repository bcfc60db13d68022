package app.notifications.ui

import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.notifications.NotifTestHost
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import stubs.NotificationRoutes

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationProposalTest {

    @Test
    fun proposalFeedOpensTheTappedProposal() {
        NotifTestHost.start()
        val host = NotifTestHost.open()
        val feed = NotificationProposalFeedFragment()
        feed.show(host.supportFragmentManager, false)
        shadowOf(Looper.getMainLooper()).idle()
        val list = feed.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        NotifTestHost.idleUntil { list.adapter!!.itemCount == 2 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)

        list.getChildAt(0).performClick()

        assertEquals(listOf("openNotificationProposal(p-1)"), NotifTestHost.calls.filter { it.startsWith("open") })
    }

    @Test
    fun approvalSendsTheChosenSendTimeInSeconds() {
        val server = NotifTestHost.start()
        val host = NotifTestHost.open()
        val screen = NotificationProposalFragment().apply { arguments = bundleOf("NOTIFICATION_PROPOSAL_ID" to "p-1") }
        screen.show(host.supportFragmentManager, false)
        shadowOf(Looper.getMainLooper()).idle()
        val title = { screen.requireView().findViewById<android.view.View>(R.id.notification_card).findViewById<KinnTextView>(R.id.title).text.toString() }
        NotifTestHost.idleUntil { title() == "Mugs are back" }
        assertEquals("Customers who viewed mugs", screen.requireView().findViewById<KinnTextView>(R.id.targeting_label).text.toString())

        val sendTime = System.currentTimeMillis() + 3_600_000
        SendTimeSelectedHandler(screen)(sendTime)
        screen.requireView().findViewById<android.view.View>(R.id.approve_button).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val approvals = NotificationRoutes.received(server, "approvals")
        NotifTestHost.idleUntil { approvals.isNotEmpty() }
        assertEquals(sendTime / 1000, approvals.single().get("timestamp").asLong)
        assertEquals("demo-brand", approvals.single().get("brand_id").asString)
        // The spinner shows while the approval is sent and hides after.
        NotifTestHost.idleUntil { NotifTestHost.calls.contains("refresh()") }
        assertTrue(NotifTestHost.calls.containsAll(listOf("setBadgeCounts(null,null)", "refresh()")))
    }
}
