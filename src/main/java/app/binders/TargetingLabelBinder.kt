/*
 * Keeps a label in step with the segment of the observed notification proposal.
 */
package app.binders

import androidx.lifecycle.Observer
import app.notifications.ui.NotificationProposalFragment
import com.solverex.app.common.ui.KinnTextView
import com.solverex.app.notifications.model.NotificationProposal

/**
 * Shows the audience segment a proposal targets; a proposal without one clears the label.
 */
class TargetingLabelBinder(
    private val label: KinnTextView,
    private val fragment: NotificationProposalFragment,
) : Observer<NotificationProposal> {
    override fun onChanged(value: NotificationProposal) {
        // Runs on every emission, so the label follows the latest proposal's segment.
        label.setNullableText(value.segment)
    }
}
