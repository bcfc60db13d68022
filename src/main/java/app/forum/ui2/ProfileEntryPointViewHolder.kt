/*
 * Looks up the avatar and label of an entry-point row and the large avatar size once, and tints a
 * chevron icon in init. ForumAdapter fills the label with the user's name and routes row clicks to
 * ProfileEntryPointListener.onClick.
 */
package app.forum.ui2

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.support.AppDrawableUtils
import com.solverex.app.R
import com.solverex.app.common.ui.KinnImageView
import com.solverex.app.common.ui.KinnTextView

internal class ProfileEntryPointViewHolder(val container: View) : RecyclerView.ViewHolder(container) {
    interface ProfileEntryPointListener {
        fun onClick()
    }

    companion object {
        const val VIEW_TYPE_PROFILE = 0
    }

    val context: Context = container.context

    val avatar: KinnImageView = container.findViewById(R.id.entry_point_avatar)
    val label: KinnTextView = container.findViewById(R.id.entry_point_label)
    val avatarSize = context.resources.getDimensionPixelSize(R.dimen.forum_avatar_size_large)

    init {
        val icon = container.findViewById<ImageView>(R.id.entry_point_icon)
        // Tinted black_40 once here, the same tint as the composer row's icon.
        icon.setImageDrawable(AppDrawableUtils.createTintedDrawable(context, R.drawable.icon_chevron_right_16, R.color.black_40))
    }
}
