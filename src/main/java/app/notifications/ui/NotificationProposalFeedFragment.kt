/*
 * The list is filled from the view model's feed, which is observed for the view's lifetime, and
 * rows hand taps to the NavigationController by proposal id. Each view creation builds a new
 * LinearLayoutManager, so nothing needs detaching on destroy, unlike the shared one in
 * NotificationFeedFragment.
 */
package app.notifications.ui

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solverex.app.R
import com.solverex.app.notifications.model.NotificationProposal
import app.core.HeaderBinder
import app.core.HeaderBinder.ButtonSpec
import app.core.NavigationController
import app.core.DispatchListener
import app.notifications.feed.ProposalAdapter
import app.notifications.feed.ProposalViewHolder
import app.sheet.ExpandedSheetFragment
import com.bumptech.glide.j_2
import app.notifications.viewmodel.NotificationProposalFeedViewModel

/**
 * Sheet that lists notification proposals. Tapping one opens that proposal.
 */
class NotificationProposalFeedFragment :
    ExpandedSheetFragment(R.layout.fragment_notification_proposal_feed) {

    /**
     * Unwraps context wrappers through baseContext until one implements NavigationController.
     * Reaching a plain Context at the end makes it throw.
     */
    private val navigationController: NavigationController by lazy {
        // Walk up the context wrappers until the hosting NavigationController is found
        var context: Context = requireContext()
        while (context is ContextWrapper) {
            if (context is NavigationController) {
                return@lazy context
            }
            context = context.baseContext
        }
        throw IllegalStateException("Unable to get an instance of NavigationController")
    }
    /**
     * Scoped to this fragment through its factory, so the same view model and its feed survive
     * view recreation.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            NotificationProposalFeedViewModel.Factory(requireContext())
        ).get(NotificationProposalFeedViewModel::class.java)
    }
    /**
     * Lazy, so it is built on the first view creation, by which time the non-lazy tapListener
     * below is already set.
     */
    val feedAdapter by lazy {
        ProposalAdapter(requireContext(), tapListener)
    }
    private val tapListener = object : ProposalViewHolder.ProposalClickListener {
        override fun onClick(proposal: NotificationProposal) {
            navigationController.openNotificationProposal(proposal.id)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ConstraintLayout>(R.id.action_bar).apply {
            HeaderBinder(
                container = this,
                titleRes = R.string.notification_proposal_feed_title,
                endPrimaryButton = ButtonSpec(
                    onClick = { dismiss() },
                    iconRes = R.drawable.icon_x
                )
            )
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            // Each view gets the adapter and a fresh layout manager, while the adapter itself is
            // kept across views.
            adapter = feedAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }

        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // added again on the next view.
        viewModel.feed.observe(viewLifecycleOwner, DispatchListener(2, this))
        // Every view creation fetches again, for the brand id current at that moment.
        viewModel.getFeed(j_2.g(requireContext()))
    }

    companion object {
        /** Read by the Java click and result callbacks; it holds no setting. */
        const val AVG_BUFFER_PX = 0
    }
}
