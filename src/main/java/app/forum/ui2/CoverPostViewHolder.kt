/*
 * Ties a like gesture on a post's cover photo to a heart overlay. init leaves the heart hidden at
 * zero scale. bindLikeGesture wraps a callback in a TapGestureListener and GestureDetector and
 * installs them as the photo's touch listener. When it runs, the callback reports to
 * CoverPostActionListener, shows and animates the heart, and resets it one second later.
 */
package app.forum.ui2

import android.content.Context
import android.view.GestureDetector
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.animation.AnimationDefaults
import app.network.GestureTouchListener
import app.network.TapGestureListener
import app.support.AppDrawableUtils
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.forum.model.ForumPost

internal class CoverPostViewHolder(container: View) : RecyclerView.ViewHolder(container) {

    interface CoverPostActionListener {
        fun onDoubleTap()
        fun onLinkClicked(url: String)
    }

    companion object {
        const val VIEW_TYPE_COVER_POST = 0
    }

    private val context: Context = container.context
    val container: View get() = itemView
    val body: KinnTextView = container.findViewById(R.id.body)
    val coverPhoto: ImageView = container.findViewById(R.id.cover_photo)
    @JvmField val coverLikeButton: ImageView = container.findViewById(R.id.cover_photo_like_button)

    init {
        coverLikeButton.setImageDrawable(AppDrawableUtils.createTintedDrawable(context, R.drawable.icon_heart_filled_60, R.color.white))
        coverLikeButton.visibility = View.GONE
        // Zero scale plus GONE is the resting state that the delayed reset in bindLikeGesture
        // returns to, so every animation starts from nothing.
        coverLikeButton.scaleX = 0f
        coverLikeButton.scaleY = 0f
    }

    fun bindLikeGesture(post: ForumPost, delegate: CoverPostActionListener) {
        val onLike: () -> Unit = {
            if (!post.isLiked) {
                delegate.onDoubleTap()
                // Animate.
                coverLikeButton.visibility = View.VISIBLE
                AnimationDefaults.animateScale(coverLikeButton, 0f)
                coverLikeButton.postDelayed({
                    coverLikeButton.scaleX = 0f
                    coverLikeButton.scaleY = 0f
                    coverLikeButton.visibility = View.GONE
                }, 1000)
            }
        }
        // Bind tap listener to cover photo.
        coverPhoto.setOnTouchListener(
            GestureTouchListener(
                GestureDetector(coverPhoto.context, TapGestureListener(coverPhoto, onLike)),
            ),
        )
    }
}
