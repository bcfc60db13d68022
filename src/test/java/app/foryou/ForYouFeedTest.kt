/*
 * Follows the For You feed through its first page, the page loaded by scrolling to its end, and a
 * full reload when RefreshRegistry.refreshAll runs. Rows are compared by FeedApp's labels. Page
 * loads are counted as POST requests to the app-layout route.
 */
package app.foryou

import androidx.recyclerview.widget.RecyclerView
import app.core.RefreshRegistry
import com.solverex.app.R
import com.solverex.app.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ForYouFeedTest {

    @Test
    fun firstPageThenTheNextPageAfterItThenAFreshFeedAfterSignIn() {
        val server = FeedApp.start()
        val fragment = FeedApp.forYou(FeedApp.main())
        val rows = { FeedApp.rows(fragment) }

        // "UNKNOWN" is the last row of the first page, so its arrival means that page is in.
        assertTrue(idleUntil { rows().contains("UNKNOWN") })
        val firstPage = listOf("NAVIGATION_HEADER", "Highlights", "HIGHLIGHT_TRAY", "For you",
            "link-photo", "POLL", "WEB", "link-video", "UNKNOWN")
        assertEquals(firstPage, rows().take(9))

        // Scrolling to the end asks for the next page, which goes after the first.
        val recyclerView = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.scrollToPosition(fragment.layoutAdapter.itemCount - 1)
        // "LOYALTY" ends the second page, whose rows follow straight on from the first page's last
        // row.
        assertTrue(idleUntil { rows().contains("LOYALTY") })
        assertEquals(listOf("UNKNOWN", "More for you", "link-text", "Your subscription", "CAROUSEL", "LOYALTY"), rows().takeLast(6))

        // Signing in refreshes every registered screen: the feed starts over from the first page.
        val before = fragment.layoutAdapter
        val pages = server.requests.count { it.startsWith("POST /api/v1/brand/app-layout") }
        RefreshRegistry.refreshAll()
        // The reload gives the fragment a new adapter, which then fills from the first page again.
        assertTrue(idleUntil { fragment.layoutAdapter !== before && rows().contains("UNKNOWN") })
        assertNotSame(before, recyclerView.adapter)
        assertEquals(firstPage, rows().take(9))
        // No label appears twice, so the reload replaced the old pages instead of appending to
        // them.
        assertEquals(rows().distinct(), rows())
        // More page requests than before shows the reload fetched again instead of reusing what it
        // had.
        assertTrue(server.requests.count { it.startsWith("POST /api/v1/brand/app-layout") } > pages)
    }
}
