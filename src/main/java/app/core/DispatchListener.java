/*
 * Serves both as a LiveData observer and as an ExoPlayer ListenerSet event, with variant picking
 * the body and target holding that case's data. As an event, variant 0 only null-checks the
 * listener, and other values deliver the stored VideoSize to each Player.Listener. As an observer,
 * variant 1 calls onFailure or onSuccess on every attached For You section depending on whether
 * the posted fragment is null, and other values replace a proposal feed adapter's list. Both
 * methods read the same variant field, so variant 0 used as an observer runs the feed branch.
 */
package app.core;

import androidx.lifecycle.Observer;

import app.analytics2.EventLogger;
import app.foryou.ForYouFragment;
import app.layout.adapter.LayoutAdapter;
import app.notifications.ui.NotificationProposalFeedFragment;
import app.notifications.feed.ProposalAdapter;
import app.callbacks2.ResultCallback;

import java.util.ArrayList;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.VideoSize;
import java.util.HashMap;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class DispatchListener implements Observer, ListenerSet.Event {
    // Selects which handler body runs.
    public final int variant;
    public final Object target;

    public DispatchListener(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.variant) {
            // getClass is called only so that a null listener throws NullPointerException; no
            // listener method runs.
            case 0:
                ((Player.Listener) obj).getClass();
                return;
            default:
                VideoSize size = (VideoSize) this.target;
                ((Player.Listener) obj).onVideoSizeChanged(size);
                int unused = size.width;
                return;
        }
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.variant) {
            case 1:
                ForYouFragment forYouFragment = (ForYouFragment) this.target;
                androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) obj;
                int initialIndex = ForYouFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(forYouFragment, "this$0");
                // A null fragment calls onFailure on every attached section and stores the current
                // time in EventLogger.forYouStartTime. A non-null fragment calls onSuccess on each
                // section and then EventLogger.accumulateForYouTime.
                if (fragment == null) {
                    LayoutAdapter layoutAdapter = forYouFragment.layoutAdapter;
                    // layoutAdapter must be assigned before any value is observed; otherwise this
                    // throws UninitializedPropertyAccessException before any section is notified.
                    if (layoutAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("layoutAdapter");
                        throw null;
                    }
                    for (ResultCallback section : layoutAdapter.getAttachedHolders()) {
                        section.onFailure();
                    }
                    HashMap<String, Boolean> clearedFlags = EventLogger.seenImpressionIds;
                    EventLogger.forYouStartTime = System.currentTimeMillis();
                    return;
                }
                LayoutAdapter adapter = forYouFragment.layoutAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("layoutAdapter");
                    throw null;
                }
                for (ResultCallback section : adapter.getAttachedHolders()) {
                    section.onSuccess();
                }
                HashMap<String, Boolean> shownFlags = EventLogger.seenImpressionIds;
                EventLogger.accumulateForYouTime();
                return;
            default:
                NotificationProposalFeedFragment notificationProposalFeedFragment = (NotificationProposalFeedFragment) this.target;
                List list = (List) obj;
                int bufferPx = NotificationProposalFeedFragment.AVG_BUFFER_PX;
                Intrinsics.checkNotNullParameter(notificationProposalFeedFragment, "this$0");
                // The adapter is cast to ProposalAdapter, and its proposals list is emptied and
                // refilled with the observed list before notifyDataSetChanged redraws every row. A
                // null list throws at the check below, before the old items are cleared.
                ProposalAdapter feedAdapter = (ProposalAdapter) notificationProposalFeedFragment.getFeedAdapter();
                Intrinsics.checkNotNullExpressionValue(list, "it");
                feedAdapter.getClass();
                feedAdapter.proposals.clear();
                feedAdapter.proposals.addAll(list);
                feedAdapter.notifyDataSetChanged();
                return;
        }
    }

    /**
     * Argument order here is (eventSource, target, variant), unlike the (variant, target)
     * constructor above.
     */
    public DispatchListener(AnalyticsListener.EventTime eventSource, Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }
}
