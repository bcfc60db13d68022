/*
 * Swaps two rows of the topic screen when the comment box gains or loses focus.
 */
package app.interaction

import android.view.View
import androidx.core.view.isVisible
import app.forum.ui.ForumTopicFragment

/**
 * While the comment box has focus the emoji shortcuts replace the like and reply row.
 */
internal class AnimatedFocusListener(
    private val kind: Int,
    private val fragment: ForumTopicFragment,
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // The two rows are always set opposite, so exactly one of them shows.
        fragment.emojiContainer.isVisible = hasFocus
        fragment.ufiContainer.isVisible = !hasFocus
    }
}
