/*
 * Looks up the avatar of an entry-point row and its large avatar size once, and styles the hint
 * text and edit icon in init, so binding only has to set the avatar and the click handlers.
 * ComposerEntryPointListener declares separate callbacks for the whole row and for the avatar.
 */
package app.forum.ui2

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.support.AppDrawableUtils
import com.solverex.app.R
import com.solverex.app.common.ui.KinnImageView
import com.solverex.app.common.ui.KinnTextView

internal class ComposerEntryPointViewHolder(val container: View) : RecyclerView.ViewHolder(container) {
    interface ComposerEntryPointListener {
        fun onClick()
        fun onAvatarClick()
    }

    companion object {
        const val VIEW_TYPE_COMPOSER = 0
    }

    val context: Context = container.context

    val avatar: KinnImageView = container.findViewById(R.id.entry_point_avatar)
    /**
     * Read once per holder. ForumAdapter passes this one pixel value as the load width, the load
     * height and the URL's {size}.
     */
    val avatarSize = context.resources.getDimensionPixelSize(R.dimen.forum_avatar_size_large)

    init {
        val hintText = container.findViewById<KinnTextView>(R.id.entry_point_hint_text)
        val icon = container.findViewById<ImageView>(R.id.entry_point_icon)
        hintText.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.black_40,
            ),
        )
        hintText.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // GradientDrawable clamps the radius to half the shorter side, so MAX_VALUE gives
            // fully round ends at any height.
            cornerRadius = Float.MAX_VALUE
            setColor(ContextCompat.getColor(context, R.color.black_5))
        }
        icon.setImageDrawable(AppDrawableUtils.createTintedDrawable(context, R.drawable.icon_edit, R.color.black_40))
    }
}
