package app.notifications.ui;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.core.NavigationController;
import app.notifications.feed.NotificationFeedAdapter;
import app.notifications.feed.ProposalAdapter;

import com.solverex.app.common.ui.KinnSwipeRefreshLayout;

import java.util.List;

/**
 * Applies a new proposal list to the feed. The order is: adapter first, then navigation refresh,
 * then the refresh spinner, then clearing unread state. Built with a proposal feed sheet, it fills
 * that sheet's proposal list instead.
 */
public final class ProposalListObserver implements Observer {
    public final NotificationFeedFragment fragment;
    public final KinnSwipeRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final NotificationProposalFeedFragment proposalFeedFragment;

    public ProposalListObserver(NotificationFeedFragment notificationFeedFragment, KinnSwipeRefreshLayout kinnSwipeRefreshLayout, RecyclerView recyclerView) {
        this.fragment = notificationFeedFragment;
        this.refreshLayout = kinnSwipeRefreshLayout;
        this.recyclerView = recyclerView;
        this.proposalFeedFragment = null;
    }

    public ProposalListObserver(int kind, NotificationProposalFeedFragment notificationProposalFeedFragment) {
        this.fragment = null;
        this.refreshLayout = null;
        this.recyclerView = null;
        this.proposalFeedFragment = notificationProposalFeedFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        if (this.proposalFeedFragment != null) {
            ProposalAdapter proposalAdapter = this.proposalFeedFragment.getFeedAdapter();
            proposalAdapter.getProposals().clear();
            proposalAdapter.getProposals().addAll((List) obj);
            proposalAdapter.notifyDataSetChanged();
            return;
        }
        NotificationFeedFragment notificationFeedFragment = this.fragment;
        KinnSwipeRefreshLayout refreshLayout = this.refreshLayout;
        RecyclerView recyclerView = this.recyclerView;
        List list = (List) obj;
        NotificationFeedAdapter feedAdapter = notificationFeedFragment.getFeedAdapter();
        feedAdapter.getDiffer().submitList(list);
        notificationFeedFragment.getNavigationController().refresh();
        // The opt-in is offered only while the fragment is added and the session view model is not
        // yet initialized.
        if (notificationFeedFragment.isAdded() && !notificationFeedFragment.getSessionState().getInitialized()) {
            notificationFeedFragment.getNavigationController().dismiss();
        }
        // The spinner stops only after the list has been handed to the adapter, so it also stops
        // for an empty list.
        refreshLayout.setRefreshing(false);
        // Clearing unread state is queued through the recycler view rather than run here.
        recyclerView.post(new ClearUnreadNotificationsTask(recyclerView, notificationFeedFragment));
    }
}
