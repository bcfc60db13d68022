package app.forum.ui2

import androidx.recyclerview.widget.DiffUtil
import com.solverex.app.forum.model.ForumPost

/**
 * Every item must be a ForumPost, or the casts throw ClassCastException.
 */
class PostDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return (oldItem as ForumPost) == (newItem as ForumPost)
    }

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return (oldItem as ForumPost).id == (newItem as ForumPost).id
    }

    /**
     * Always returns a non-null Boolean, so a changed post always gets a payload.
     */
    override fun getChangePayload(oldItem: Any, newItem: Any): Any? {
        return (oldItem as ForumPost).isLiked != (newItem as ForumPost).isLiked
    }
}
