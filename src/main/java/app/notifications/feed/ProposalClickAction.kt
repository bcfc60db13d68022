/*
 * Works like NotificationClickAction, but for proposals: each row's proposal is fixed, and the
 * tapped view is not read.
 */
package app.notifications.feed

import android.view.View
import com.solverex.app.notifications.model.NotificationProposal

/**
 * Row click of a proposal: hands the row's proposal to the feed's delegate.
 */
class ProposalClickAction(
  private val proposal: NotificationProposal,
  private val delegate: ProposalViewHolder.ProposalClickListener
) : View.OnClickListener {
  override fun onClick(view: View) {
    delegate.onClick(proposal)
  }
}
