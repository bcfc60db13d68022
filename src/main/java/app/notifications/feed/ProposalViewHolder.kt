/*
 * Holds a proposal row's title and body views and declares the listener that receives the clicked
 * NotificationProposal.
 */
package app.notifications.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solverex.app.R
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.notifications.model.NotificationProposal

class ProposalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  val title: KinnTextView = itemView.findViewById(R.id.title)
  val body: KinnTextView = itemView.findViewById(R.id.body)

  fun interface ProposalClickListener {
    fun onClick(proposal: NotificationProposal)
  }

  companion object {
    /**
     * Matches the default view type 0 that ProposalAdapter reports, since it never overrides
     * getItemViewType.
     */
    const val VIEW_TYPE = 0
  }
}
