/*
 * Holds the one text view of a notification feed section header, looked up once when the holder is
 * created.
 */
package app.notifications.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView

class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  val headerText = itemView.findViewById<KinnTextView>(R.id.header)

  companion object {
    const val HEADER_VIEW_TYPE = 0
  }
}
