/*
 * Checks that LayoutAdapter drives a row's media through the ResultCallback interface as
 * RecyclerView attaches and detaches the row, and that it keeps a list of the rows currently
 * attached. A hand-built MediaRow records each callback as a word, so the test can read both which
 * calls came and in what order. The adapter gets do-nothing listeners because only its attach and
 * detach hooks are exercised. Attach runs before detach: the attached list must first hold the row
 * and then be empty.
 */
package app.layout.adapter

import android.app.Application
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.ResultCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutAdapterAttachTest {

    /** Records the media calls a feed row gets: onFailure resumes, onSuccess pauses. */
    class MediaRow(view: View) : RecyclerView.ViewHolder(view), ResultCallback {
        /**
         * Grows by one entry per callback, so the assertions below check the order of calls as
         * well as their kind.
         */
        val calls = mutableListOf<String>()
        override fun onSuccess() { calls += "pause" }
        override fun onFailure() { calls += "resume" }
    }

    @Test
    fun rowsResumeWhenAttachedAndPauseWhenDetached() {
        val context = RuntimeEnvironment.getApplication()
        // The constructor requires every listener, but attaching or detaching a row reaches none
        // of them, so each one is an empty object.
        val adapter = LayoutAdapter(
            context,
            object : NavigationViewHolder.NavigationItemListener { override fun onItemSelected(navigationItem: com.solverex.app.navigation.model.NavigationItem) {} },
            object : RecentlyViewedViewHolder.RecentlyViewedListener {
                override fun onProductsLoaded(productImpressions: List<com.solverex.app.callatro.model.ProductImpression>) {}
                override fun onProductClick(productImpression: com.solverex.app.callatro.model.ProductImpression) {}
            },
            object : HighlightTrayViewHolder.HighlightSelectListener {
                override fun onHighlightSelected(highlightAlbumId: String, initialHighlightId: String, albums: List<com.solverex.app.highlights.model.HighlightAlbum>) {}
            },
            object : MediaLinkViewHolder.LinkClickListener { override fun onLinkClick(link: com.solverex.app.layout.model.Link) {} },
            object : PollViewHolder.PollOptionListener { override fun onOptionSelected(pollOption: com.solverex.app.layout.model.PollOption, poll: com.solverex.app.poll.model.Poll) {} },
            object : SubscriptionViewHolder.SubscriptionClickListener { override fun onSubscriptionClick(subscriptionPreference: com.solverex.app.layout.model.SubscriptionMetadata) {} },
            object : CarouselViewHolder.OnLinkClickListener { override fun onLinkClick(link: com.solverex.app.layout.model.CarouselLink) {} },
            object : LoyaltyViewHolder.LoyaltyClickListener { override fun onClick(loyaltyMetadata: com.solverex.app.layout.model.LoyaltyMetadata) {} },
        )
        // A bare View is enough because the row is never bound to data; it is only passed to the
        // two hooks.
        val row = MediaRow(View(context))

        // Attaching calls onFailure, which this row records as resume.
        adapter.onViewAttachedToWindow(row)
        assertEquals(listOf("resume"), row.calls)
        // MediaRow does not override equals, so equality here means the adapter holds this very
        // object.
        assertEquals(listOf<ResultCallback>(row), adapter.attachedHolders)

        // Detaching calls onSuccess after the earlier onFailure, so calls reads resume then pause,
        // and the row must leave attachedHolders.
        adapter.onViewDetachedFromWindow(row)
        assertEquals(listOf("resume", "pause"), row.calls)
        assertEquals(emptyList<ResultCallback>(), adapter.attachedHolders)
    }
}
