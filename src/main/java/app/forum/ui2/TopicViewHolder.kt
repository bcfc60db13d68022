/*
 * Holds the views of one topic row and connects them to a TopicDelegate. The constructor looks up
 * each child view once, derives sizes from the screen and resources, hides the back button and
 * prepares a white heart that starts invisible at zero scale. bind must run for every topic shown.
 * It installs a tap handler on the cover that asks the delegate for a like and animates the heart.
 * It also sets the like button's icon, click listener and count from the topic.
 */
package app.forum.ui2

import android.view.GestureDetector
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.motion.AnimationDefaults
import app.network.GestureTouchListener
import app.network.TapGestureListener
import app.network.UiUtils
import app.support.AppDrawableUtils
import app.theme.ThemeColors
import com.solverex.app.R
import com.solverex.app.common.ui.KinnImageView
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.forum.model.ForumTopic

class TopicViewHolder(
    val container: View,
) : RecyclerView.ViewHolder(container) {

    /**
     * Implementers must supply the three abstract callbacks. The four default methods forward to
     * onCommentClicked or to onLikeToggled with a fixed flag, so overriding them is optional.
     */
    interface TopicDelegate {

        fun onCommentClicked(topic: ForumTopic)

        fun onLikeRequested(topic: ForumTopic)

        fun onLikeToggled(
            topic: ForumTopic,
            isLikeSuccessful: Boolean
        )

        /** The row's more button, cover, comment box and row, as the adapter names them. */
        fun onSelectTopic(topic: ForumTopic) = onCommentClicked(topic)
        fun onUnpinCommunity(topic: ForumTopic) = onLikeToggled(topic, false)
        fun onAddCommunity(topic: ForumTopic) = onLikeToggled(topic, true)
        fun onHideCommunity(topic: ForumTopic) = onLikeToggled(topic, false)
    }

    val context = container.context
    val avatarView = container.findViewById<KinnImageView>(R.id.author_avatar)
    val nameView = container.findViewById<KinnTextView>(R.id.author_name)
    val adminBadge = container.findViewById<ImageView>(R.id.admin_badge)
    val timestampView = container.findViewById<KinnTextView>(R.id.creation_timestamp)
    val moreButton = container.findViewById<View>(R.id.more_button)
    val bodyView = container.findViewById<KinnTextView>(R.id.body)
    val coverPhoto = container.findViewById<ImageView>(R.id.cover_photo)
    @JvmField val coverLikeButton = container.findViewById<ImageView>(R.id.cover_photo_like_button)
    val likeButton = container.findViewById<ImageView>(R.id.like_button)
    val likeCountView = container.findViewById<KinnTextView>(R.id.like_count)
    val replyCountView = container.findViewById<KinnTextView>(R.id.reply_count)
    val commentBox = container.findViewById<KinnTextView>(R.id.comment_box)

    /**
     * Screen width minus medium padding on both sides, computed once per holder; with a 1080 px
     * screen and 16 px padding this gives 1080 - 32 = 1048 px.
     */
    val coverWidth = UiUtils
        .getScreenWidth(context) - context.resources.getDimensionPixelSize(R.dimen.padding_medium) * 2
    val avatarSize = context.resources.getDimensionPixelSize(R.dimen.forum_avatar_size_large)

    init {
        container.findViewById<ImageView>(R.id.back_button).apply { isVisible = false }

        with(ThemeColors) {
            timestampView.setTextColor(scrim())
            coverLikeButton.setImageDrawable(
                AppDrawableUtils
                    .createTintedDrawable(context, R.drawable.icon_heart_filled_60, R.color.white)
            )
            // Kept hidden at scale 0 so the heart stays unseen until a cover tap runs its scale
            // animation.
            coverLikeButton.isVisible = false
            coverLikeButton.scaleX = 0f
            coverLikeButton.scaleY = 0f
        }
    }

    fun bind(topic: ForumTopic, delegate: TopicDelegate) {
        coverPhoto.setOnTouchListener(
            GestureTouchListener(
                // Gestures on the cover photo like the topic and pop the heart over it
                GestureDetector(
                    coverPhoto.context,
                    TapGestureListener(coverPhoto) {
                        // topic is the one captured at this bind, so isLiked reflects the state at
                        // that time. A tap on an already liked topic does nothing, and a changed
                        // like state needs a new bind to take effect here.
                        if (!topic.isLiked) {
                            delegate.onLikeRequested(topic)
                            AnimationDefaults.animateScale(
                                coverLikeButton,
                                0f,
                                15
                            )
                            // Posted to the heart view, so it runs on the main thread 1 000 ms
                            // after the tap.
                            coverLikeButton.postDelayed(ScrollToTopRunnable(this), 1_000L)
                        }
                    }
                )
            )
        )

        // The icon is picked from isLiked on every bind, so a recycled holder never keeps the
        // previous topic's heart.
        likeButton.setImageDrawable(
            context.getDrawable(
                if (topic.isLiked) R.drawable.icon_heart_filled else R.drawable.icon_heart
            )
        )
        likeButton.setOnClickListener(
            ForumTopicDeleteListener(
                topic,
                delegate
            )
        )
        likeCountView.text = topic.likeCount.toString()
        // The count text is always set but shown only above zero, so a topic with 0 likes shows no
        // number.
        likeCountView.isVisible = topic.likeCount > 0
    }
}
