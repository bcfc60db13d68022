/*
 * Turns each new post list into the topic's reply count on a text view.
 */
package app.ui

import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import app.forum.ui.ForumTopicFragment
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.forum.model.ForumPost

/**
 * Shows the topic's reply count: all its posts but the first, loaded or not. None hides it.
 */
internal class ReplyCountObserver(
    private val fragment: ForumTopicFragment,
    private val textView: KinnTextView,
) : Observer<List<ForumPost>> {
    override fun onChanged(value: List<ForumPost>) {
        // The count is the larger of the known post ids and the loaded posts, less the opening
        // post. For example, 12 ids and 5 loaded posts give 11, and no ids with an empty list give
        // -1, which stays hidden.
        val replies = maxOf(fragment.topicViewModel.repository.postIds.size, value.size) - 1
        textView.text = replies.toString()
        textView.isVisible = replies > 0
    }
}
