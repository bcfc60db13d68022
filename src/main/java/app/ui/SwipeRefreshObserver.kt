/*
 * Observes the topic's post list, stops the refresh spinner and hands each list to the fragment's
 * post adapter.
 */
package app.ui

import androidx.lifecycle.Observer
import app.forum.ui.ForumTopicFragment
import com.solverex.app.common.ui.KinnSwipeRefreshLayout
import com.solverex.app.forum.model.ForumPost

/**
 * Ends the pull-to-refresh and shows the topic's posts.
 */
internal class SwipeRefreshObserver(
    private val layout: KinnSwipeRefreshLayout,
    private val fragment: ForumTopicFragment,
) : Observer<List<ForumPost>> {
    override fun onChanged(value: List<ForumPost>) {
        // This is cleared on every emission, whether or not a pull started it.
        layout.isRefreshing = false
        fragment.postAdapter.submitList(value)
    }
}
