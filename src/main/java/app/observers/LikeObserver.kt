/*
 * Observes a topic's post list and picks the heart icon by the first post's liked state; an empty
 * list shows the outline heart.
 */
package app.observers

import android.widget.ImageView
import androidx.lifecycle.Observer
import com.solverex.app.R
import com.solverex.app.forum.model.ForumPost

/**
 * A filled heart when the topic's first post is liked.
 */
class LikeObserver(private val imageView: ImageView) : Observer<List<ForumPost>> {
    override fun onChanged(value: List<ForumPost>) {
        val liked = value.firstOrNull()?.isLiked() ?: false
        imageView.setImageResource(if (liked) R.drawable.icon_heart_filled else R.drawable.icon_heart)
    }
}
