/*
 * Robolectric tests open a notification proposal through a deep link after NotifApp.start(), which
 * returns the stub server used to inspect requests or make them fail. proposal waits for a screen
 * whose card shows a given title and returns the newest proposal fragment. pick drives the
 * platform date picker and then the time picker, and the approval test compares the minutes it
 * returns with the timestamps the server receives. Dialogs are taken from ShadowDialog's latest
 * dialog, so each step reads the dialog opened just before it.
 */
package app.notifications.ui

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.notifications.NotifApp
import app.sheet.LoadingSheetFragment
import com.solverex.app.MainActivity
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.idleUntil
import com.solverex.app.shownTexts
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.NotificationRoutes

@RunWith(RobolectricTestRunner::class)
class NotificationProposalTest {

    /**
     * This reads the title inside notification_card, not just any title view on the screen.
     */
    private fun title(screen: NotificationProposalFragment) =
        screen.requireView().findViewById<View>(R.id.notification_card).findViewById<KinnTextView>(R.id.title).text.toString()

    private fun proposal(activity: MainActivity, title: String): NotificationProposalFragment {
        // The check for view != null comes before title(), because requireView throws on a
        // fragment that has no view.
        assertTrue(idleUntil { NotifApp.fragments(activity).any { it is NotificationProposalFragment && it.view != null && title(it) == title } })
        // This returns the last proposal fragment; once the feed has opened a second proposal,
        // that is the newest one.
        return NotifApp.fragments(activity).filterIsInstance<NotificationProposalFragment>().last()
    }

    /** Picks a day and time in the date then time pickers that a tap opens; returns the picked minute. */
    private fun pick(container: View, daysAhead: Int): Long {
        // The calendar keeps the current seconds and milliseconds, and the minute division below
        // drops them; with daysAhead -1 the moment is 10:30 yesterday, which is always in the
        // past.
        val at = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, daysAhead); set(Calendar.HOUR_OF_DAY, 10); set(Calendar.MINUTE, 30) }
        container.performClick()
        val date = ShadowDialog.getLatestDialog() as DatePickerDialog
        date.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH))
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling lets the time picker open after the date is confirmed, so the next lookup finds
        // it.
        shadowOf(Looper.getMainLooper()).idle()
        val time = ShadowDialog.getLatestDialog() as TimePickerDialog
        time.updateTime(10, 30)
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // This is the picked moment in whole minutes since the epoch.
        return at.timeInMillis / 60_000
    }

    @Test
    fun deepLinkShowsTheProposalAndViewAllOpensTheFeedWhoseRowOpensAnother() {
        NotifApp.start()
        val activity = NotifApp.main("solverexshop://notification_proposal?notification_proposal_id=p-1")
        val screen = proposal(activity, "Mugs are back")
        assertEquals("Customers who viewed mugs", screen.requireView().findViewById<KinnTextView>(R.id.targeting_label).text.toString())

        screen.requireView().findViewById<View>(R.id.view_all_button).performClick()
        val feed = NotifApp.shown<NotificationProposalFeedFragment>(activity)
        val list = feed.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Both counts are needed: the adapter must hold two rows, and both must be laid out for
        // getChildAt(1) to exist.
        assertTrue(idleUntil { list.adapter!!.itemCount == 2 && list.childCount == 2 })
        list.getChildAt(1).performClick()

        // The second row opens the "Weekend sale" proposal.
        proposal(activity, "Weekend sale")
    }

    @Test
    fun approvalSendsThePickedSendAndArchiveTimes() {
        val server = NotifApp.start()
        val activity = NotifApp.main("solverexshop://notification_proposal?notification_proposal_id=p-1")
        val screen = proposal(activity, "Mugs are back")

        // The send time is one day ahead and the archive time two days ahead.
        val sendAt = pick(screen.requireView().findViewById(R.id.send_time_container), 1)
        val archiveAt = pick(screen.requireView().findViewById(R.id.auto_archive_container), 2)
        // Approve opens a confirmation AlertDialog, and the next line accepts it.
        screen.requireView().findViewById<View>(R.id.approve_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The wait below re-reads this same list, so it relies on the list being filled as
        // approvals arrive.
        val approvals = NotificationRoutes.received(server, "approvals")
        assertTrue(idleUntil { approvals.isNotEmpty() })
        // The server gets seconds: any value from 60m to 60m+59 divides down to the picked minute
        // m.
        assertEquals(sendAt, approvals.single().get("timestamp").asLong / 60)
        assertEquals(archiveAt, approvals.single().get("automatic_archive_timestamp").asLong / 60)
        // The id comes from the deep link's notification_proposal_id parameter.
        assertEquals("p-1", approvals.single().get("notification_proposal_id").asString)
        assertTrue(idleUntil { !screen.isAdded })
    }

    @Test
    fun anApprovalThatCannotBeSentLeavesTheProposalOpen() {
        val server = NotifApp.start()
        val activity = NotifApp.main("solverexshop://notification_proposal?notification_proposal_id=p-1")
        val screen = proposal(activity, "Mugs are back")
        // This is set once the screen has loaded, so only the approve request fails.
        server.state["drop:/api/v1/admin-tools/notification-proposal/approve"] = true

        // Only a send time is picked here; the archive time is left unset.
        pick(screen.requireView().findViewById(R.id.send_time_container), 1)
        screen.requireView().findViewById<View>(R.id.approve_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The condition holds once the approve request has been made and the loading sheet, tagged
        // with its class name, is gone; the extra idle runs pending main-thread work before the
        // screen is checked.
        assertTrue(idleUntil { server.requests.any { it.endsWith("/notification-proposal/approve") } && activity.supportFragmentManager.findFragmentByTag(LoadingSheetFragment::class.java.name) == null })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isAdded)
    }

    @Test
    fun aSendTimeInThePastIsRefused() {
        NotifApp.start()
        val activity = NotifApp.main("solverexshop://notification_proposal?notification_proposal_id=p-1")
        val screen = proposal(activity, "Mugs are back")

        pick(screen.requireView().findViewById(R.id.send_time_container), -1)

        val error = activity.getString(R.string.notification_proposal_time_picker_error)
        // The error must appear in a showing dialog other than the time picker, found by its
        // visible texts.
        assertTrue(idleUntil { ShadowDialog.getLatestDialog().let { it !is TimePickerDialog && it.isShowing && shownTexts(it.window!!.decorView).contains(error) } })
    }
}
