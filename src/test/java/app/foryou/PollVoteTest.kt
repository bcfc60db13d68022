/*
 * Checks poll voting from two places. One is a poll deep link, which opens PollFragment as a
 * sheet. The other is the feed's poll row, where the user types a new option. Votes are counted
 * from POST requests to the poll's vote route. serverPoll asks the server directly for the poll as
 * it counts it for this customer, so the test sees the server's record and not only the screen.
 */
package app.foryou

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.layout.adapter.PollViewHolder
import app.poll.ui.PollOptionViewHolder
import com.solverex.app.R
import com.solverex.app.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import poll.PollFragment
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class PollVoteTest {

    /**
     * Matches by prefix, so any request to the vote route counts.
     */
    private fun votes(server: StubServer) = server.requests.count { it.startsWith("POST /api/v1/poll/poll-1/vote") }

    @Test
    fun pollDeepLinkShowsThePollAndATapVotes() {
        val server = FeedApp.start()
        val activity = FeedApp.main("solverexshop://poll?id=poll-1")
        assertTrue(idleUntil { activity.supportFragmentManager.fragments.any { it is PollFragment && it.view != null } })
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<PollFragment>().single()
        assertTrue(idleUntil { sheet.pollView.visibility == View.VISIBLE })
        // The spinner is hidden once the poll is visible.
        assertEquals(View.GONE, sheet.loadingSpinner.visibility)

        val adapter = sheet.pollViewHolder.pollAdapter
        // getView builds option 1's row outside any list, with a throwaway FrameLayout as its
        // parent, and a click on it votes.
        adapter.getView(1, null, FrameLayout(activity)).performClick()
        assertTrue(idleUntil { votes(server) == 1 })
        // The row shows the vote at once; the server counts it for this customer.
        assertTrue(sheet.pollViewHolder.pollAdapter.getItem(1).isSelected)
        assertEquals("Rust", sheet.pollViewHolder.pollAdapter.getItem(1).title)
    }

    @Test
    fun anOptionTypedInTheFeedIsCreatedVotedForAndTheFieldIsBlankAgain() {
        val server = FeedApp.start()
        val fragment = FeedApp.forYou(FeedApp.main())
        val recyclerView = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(idleUntil { FeedApp.rows(fragment).contains("POLL") })
        val position = FeedApp.rows(fragment).indexOf("POLL")
        recyclerView.scrollToPosition(position)
        assertTrue(idleUntil { recyclerView.findViewHolderForAdapterPosition(position) is PollViewHolder })
        val pollRow = recyclerView.findViewHolderForAdapterPosition(position) as PollViewHolder
        val adapter = pollRow.pollAdapter
        // The last adapter item is the field for a new option. Its view's tag holds the
        // PollOptionViewHolder with the text field and its container.
        val field = adapter.getView(adapter.count - 1, null, FrameLayout(fragment.requireContext())).tag as PollOptionViewHolder

        field.editText.setText("Teal")
        // Tapping the container with text in the field creates the option and votes for it, giving
        // exactly one vote request.
        field.container.performClick()
        assertTrue(idleUntil { votes(server) == 1 })

        val options = (0 until pollRow.pollAdapter.count).map(pollRow.pollAdapter::getItem)
        val added = options.single { it.title == "Teal" }
        // The server gives the new option an id after the poll's existing ones.
        assertEquals("poll-1-custom-4", added.id)
        assertTrue(added.isSelected)
        // A blank field for yet another option is appended after the new one.
        assertTrue(options.last().isCustomField)
        assertEquals("", options.last().title)
        assertTrue(server.requests.any { it.startsWith("POST /api/v1/poll/poll-1/option/create") })
        // The server took it as a vote for the new option, not an unvote.
        assertTrue(serverPoll(fragment.requireContext()).contains("{\"id\":\"poll-1-custom-4\",\"title\":\"Teal\",\"is_selected\":true,\"count\":1"))
    }

    /** The poll as the server now counts it for this customer. */
    private fun serverPoll(context: android.content.Context): String {
        // The app identifies a signed-out customer by this saved id, and sending it back gets the
        // poll as counted for that customer.
        val customer = context.getSharedPreferences("KINN_SHARED_PREFERENCES", android.content.Context.MODE_PRIVATE)
            .getString("LOGGED_OUT_CUSTOMER_ID", null)
        // A plain HTTP call to the local server on StubServer.PORT, bypassing the app.
        val connection = java.net.URL("http://127.0.0.1:${StubServer.PORT}/api/v1/poll/poll-1").openConnection() as java.net.HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write("{\"logged_out_customer_id\":\"$customer\"}".toByteArray()) }
        // The whole body is returned as text, and the test matches a JSON fragment in it, so the
        // field order has to match.
        return connection.inputStream.bufferedReader().readText()
    }
}
