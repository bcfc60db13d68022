/*
 * Handler for the comment post button: a length check, then a coroutine that posts.
 */
package app.interaction

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.forum.ui.ForumTopicFragment
import app.forum.ui.isLongEnough
import app.forum.ui.submitComment
import com.bumptech.glide.j_2
import kotlinx.coroutines.launch

/**
 * Posts the comment once it has the forum's minimum length.
 */
internal class AnimatedClickListener(
    private val kind: Int,
    private val fragment: ForumTopicFragment,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The forum config must be present; a null config throws NullPointerException here.
        if (fragment.isLongEnough(fragment.commentEditText, j_2.l(fragment.requireContext())!!.postMinLength)) {
            // Posting runs in the fragment's lifecycleScope, so it is cancelled once the
            // fragment's lifecycle is destroyed.
            fragment.lifecycleScope.launch { fragment.submitComment() }
        }
    }
}
