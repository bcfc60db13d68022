/*
 * Diffs rows that mix ForumUser and ForumTopic. Topics match by id, and only a topic whose like
 * state changed produces a payload.
 */
package app.forum.ui2

import androidx.recyclerview.widget.DiffUtil
import com.solverex.app.forum.model.ForumTopic
import com.solverex.app.forum.model.ForumUser

internal class MixedItemDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = (oldItem as? ForumUser) == (newItem as? ForumUser) &&
        (oldItem as? ForumTopic) == (newItem as? ForumTopic)

    /**
     * Two users both give null and so count as the same row; content equality then decides whether
     * it rebinds.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = (oldItem as? ForumTopic)?.id == (newItem as? ForumTopic)?.id

    override fun getChangePayload(oldItem: Any, newItem: Any): Any? {
        if (oldItem is ForumTopic && newItem is ForumTopic) {
            if (oldItem.isLiked != newItem.isLiked) {
                // Like state changed.
                return true
            }
        }
        return null
    }
}
