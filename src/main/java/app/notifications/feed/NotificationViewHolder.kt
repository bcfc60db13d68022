/*
 * Caches the child views of one notification row, so binding does not repeat findViewById, and
 * sets the theme text colours once when the holder is created.
 */
package app.notifications.feed

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.theme.ThemeColors
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.notifications.model.NotificationMetadata

class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  val context: Context = itemView.context
  val thumbnailContainer: View = itemView.findViewById(R.id.thumbnail_container)
  val thumbnail: ImageView = itemView.findViewById(R.id.thumbnail)
  val overlay: View = itemView.findViewById(R.id.thumbnail_overlay)
  val overlayText: KinnTextView = itemView.findViewById(R.id.thumbnail_overlay_text)
  val title: KinnTextView = itemView.findViewById(R.id.title)
  val body: KinnTextView = itemView.findViewById(R.id.body)
  val timestamp: KinnTextView = itemView.findViewById(R.id.timestamp)

  /**
   * The adapter's bind sets only text, images and visibility, so these colours stay for the
   * holder's whole lifetime.
   */
  init {
    overlayText.setTextColor(ThemeColors.white())
    timestamp.setTextColor(ThemeColors.scrim())
  }

  /**
   * A single-method interface, so a lambda can serve as the click delegate. It receives the bound
   * item's metadata.
   */
  fun interface NotificationClickListener {
    fun onClick(notif: NotificationMetadata)
  }

  companion object {
    const val VIEW_TYPE = 0
  }
}
