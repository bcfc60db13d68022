/*
 * Handles each new notification list for NotificationFeedFragment. It hands the list to the feed
 * adapter's differ and refreshes the navigation controller. While the session is not yet
 * initialised, it also calls the controller's dismiss. Finally it stops the refresh spinner and
 * queues a ClearUnreadNotificationsTask on the RecyclerView.
 */
package app.notifications.ui;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.core.NavigationController;
import app.notifications.feed.NotificationFeedAdapter;
import app.startup2.MainViewModel;

import com.solverex.app.common.ui.KinnSwipeRefreshLayout;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ProposalListObserver implements Observer {
    public final NotificationFeedFragment fragment;
    public final KinnSwipeRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;

    public ProposalListObserver(NotificationFeedFragment notificationFeedFragment, KinnSwipeRefreshLayout kinnSwipeRefreshLayout, RecyclerView recyclerView) {
        this.fragment = notificationFeedFragment;
        this.refreshLayout = kinnSwipeRefreshLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onChanged(Object obj) {
        NotificationFeedFragment notificationFeedFragment = this.fragment;
        KinnSwipeRefreshLayout refreshLayout = this.refreshLayout;
        RecyclerView recyclerView = this.recyclerView;
        List list = (List) obj;
        int placeholder = NotificationFeedFragment.placeholder;
        Intrinsics.checkNotNullParameter(notificationFeedFragment, "this$0");
        NotificationFeedAdapter feedAdapter = notificationFeedFragment.getFeedAdapter();
        feedAdapter.getDiffer().submitList(list);
        notificationFeedFragment.getNavigationController().refresh();
        // dismiss is called only while the fragment is added and the session is not initialised.
        if (notificationFeedFragment.isAdded() && !notificationFeedFragment.getSessionState().getInitialized()) {
            notificationFeedFragment.getNavigationController().dismiss();
        }
        refreshLayout.setRefreshing(false);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerView");
        // post runs the task later from the view's message queue, after the code now running on
        // the main thread has finished.
        recyclerView.post(new ClearUnreadNotificationsTask(recyclerView, notificationFeedFragment));
    }
}
