/*
 * A proposal card tap routes through the fragment's navigation controller rather than starting an
 * activity itself.
 */
package app.menu

import android.view.View
import app.notifications.ui.NotificationProposalFragment
import com.solverex.app.notifications.model.NotificationProposal

/**
 * Tap on the proposal card: opens the proposal's landing link, the page its notification would
 * open.
 */
class MenuItemClickListener(
    private val fragment: NotificationProposalFragment,
    private val kind: Int,
    private val proposal: NotificationProposal,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The title argument is null here, where NavigationDispatcher passes the item's label with
        // the URL.
        fragment.navigationController.showMessage(proposal.landingPath, null)
    }
}
