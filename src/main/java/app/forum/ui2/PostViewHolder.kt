/*
 * Looks up the views of a forum post row once, along with a medium avatar size in pixels, and
 * styles the text container and the timestamp in init. PostActionListener declares the callback
 * for a post click.
 */
package app.forum.ui2

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.theme.ThemeColors
import com.solverex.app.R
import com.solverex.app.common.ui.KinnImageView
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.forum.model.ForumPost

internal class PostViewHolder(val container: View) : RecyclerView.ViewHolder(container) {
    interface PostActionListener {
        fun onPostClick(post: ForumPost)
    }

    companion object {
        const val VIEW_TYPE_POST = 0
    }

    val context: Context = container.context
    val avatar: KinnImageView = container.findViewById(R.id.author_avatar)
    val authorName: KinnTextView = container.findViewById(R.id.author_name)
    val adminBadge: ImageView = container.findViewById(R.id.admin_badge)
    val body: KinnTextView = container.findViewById(R.id.body)
    val timestamp: KinnTextView = container.findViewById(R.id.timestamp)
    /** The post's long-press target. */
    val moreButton: View get() = container

    val avatarSize = context.resources.getDimensionPixelSize(R.dimen.forum_avatar_size_medium)

    init {
        val textContainer = container.findViewById<View>(R.id.text_container)
        textContainer.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // Uses a fixed corner radius from corner_radius_xlarge, read in whole pixels and
            // converted to float, not a pill shape.
            setCornerRadius(context.resources.getDimensionPixelSize(R.dimen.corner_radius_xlarge).toFloat())
            setColor(ContextCompat.getColor(context, R.color.black_5))
        }
        // Set once at creation, so the color is whatever ThemeColors.scrim() returns then.
        timestamp.setTextColor(ThemeColors.scrim())
    }
}
