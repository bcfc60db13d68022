/*
 * Observes a topic's post list and renders only the first post's like count.
 */
package app.observers

import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.forum.model.ForumPost

/**
 * The like count of the topic's first post; none hides it.
 */
class LikeCountObserver(private val kind: Int, private val textView: KinnTextView) : Observer<List<ForumPost>> {
    override fun onChanged(value: List<ForumPost>) {
        val likes = value.firstOrNull()?.getLikeCount() ?: 0
        textView.text = likes.toString()
        // An empty list gives 0, and a count of 0 or less hides the view even though its text is
        // still set.
        textView.isVisible = likes > 0
    }
}
