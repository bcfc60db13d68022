/*
 * Shows a plain list of notification proposals, each a title-and-body row that forwards clicks to
 * a delegate.
 */
package app.notifications.feed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solverex.app.R
import com.solverex.app.notifications.model.NotificationProposal

class ProposalAdapter(
  val context: Context,
  val delegate: ProposalViewHolder.ProposalClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * Callers change this list directly and must then call a notify method, since a plain ArrayList
   * tells the adapter nothing.
   */
  @JvmField
  val proposals = ArrayList<NotificationProposal>()

  override fun getItemCount() = proposals.size
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
    ProposalViewHolder(
      LayoutInflater.from(context).inflate(
        R.layout.layout_item_notification_proposal, 
        parent, 
        false
    ))
  /**
   * The cast always holds, because onCreateViewHolder builds only ProposalViewHolder.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    with(holder as ProposalViewHolder) {
      val proposal = proposals[position]

      title.text = proposal.title
      body.text = proposal.body

      itemView.setOnClickListener(ProposalClickAction(proposal, delegate))
    }
  }
}
