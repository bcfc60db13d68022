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
     * Gives a payload only when the like state changes; null makes the adapter do a full rebind.
     */
    override fun getChangePayload(oldItem: Any, newItem: Any): Any? {
        return if ((oldItem as ForumPost).isLiked() != (newItem as ForumPost).isLiked()) true else null
    }
}
