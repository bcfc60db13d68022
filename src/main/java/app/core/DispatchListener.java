package app.core;

import androidx.lifecycle.Observer;

import app.analytics2.EventLogger;
import app.foryou.ForYouFragment;
import app.layout.adapter.LayoutAdapter;
import app.notifications.ui.NotificationProposalFeedFragment;
import app.notifications.feed.ProposalAdapter;
import app.sections.LayoutSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A single class serves several callback interfaces. The target's type must match the variant, or
 * the cast in the handler fails.
 */
public final class DispatchListener implements k6.b_2.a_2, Observer, l9.p_2.a_2 {
    // Selects which handler body runs.
    public final int variant;
    public final Object target;

    public DispatchListener(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void b(Object obj) {
        // Variant 0 discards the event. Every other variant expects an m9.u_2 target.
        switch (this.variant) {
            case 0:
                ((m7.b_2) obj).getClass();
                return;
            default:
                m9.u_2 size = (m9.u_2) this.target;
                ((m7.b_2) obj).c(size);
                int unused = size.k;
                return;
        }
    }

    @Override
    public final void onChanged(Object obj) {
        // Variant 1 expects a ForYouFragment. Every other variant, including 0, falls to the
        // proposal-feed branch and needs a NotificationProposalFeedFragment target.
        switch (this.variant) {
            case 1:
                ForYouFragment forYouFragment = (ForYouFragment) this.target;
                androidx.fragment.app.o fragment = (androidx.fragment.app.o) obj;
                int initialIndex = ForYouFragment.INITIAL_INDEX;
                ui.i.f(forYouFragment, "this$0");
                // A null fragment means cleared: sections are told so and visibleSince restarts at
                // now. A non-null fragment means shown: sections are told so and the visible time
                // is recorded.
                if (fragment == null) {
                    LayoutAdapter layoutAdapter = forYouFragment.layoutAdapter;
                    // layoutAdapter must be assigned before this observer fires, or the branch
                    // throws.
                    if (layoutAdapter == null) {
                        ui.i.l("layoutAdapter");
                        throw null;
                    }
                    for (LayoutSection section : (ArrayList<LayoutSection>) layoutAdapter.sections) {
                        section.onFragmentCleared();
                    }
                    HashMap<String, Boolean> clearedFlags = EventLogger.seenImpressionIds;
                    EventLogger.forYouStartTime = System.currentTimeMillis();
                    return;
                }
                LayoutAdapter adapter = forYouFragment.layoutAdapter;
                if (adapter == null) {
                    ui.i.l("layoutAdapter");
                    throw null;
                }
                for (LayoutSection section : (ArrayList<LayoutSection>) adapter.sections) {
                    section.onFragmentShown();
                }
                HashMap<String, Boolean> shownFlags = EventLogger.seenImpressionIds;
                EventLogger.accumulateForYouTime();
                return;
            default:
                NotificationProposalFeedFragment notificationProposalFeedFragment = (NotificationProposalFeedFragment) this.target;
                List list = (List) obj;
                int bufferPx = NotificationProposalFeedFragment.AVG_BUFFER_PX;
                ui.i.f(notificationProposalFeedFragment, "this$0");
                ProposalAdapter feedAdapter = (ProposalAdapter) notificationProposalFeedFragment.feedAdapter.getValue();
                ui.i.e(list, "it");
                feedAdapter.getClass();
                // Clearing before addAll leaves the adapter holding exactly the new list, with
                // nothing kept from the previous one.
                feedAdapter.proposals.clear();
                feedAdapter.proposals.addAll(list);
                feedAdapter.a.b();
                return;
        }
    }

    /**
     * eventSource is not stored, and only variant and target are kept.
     */
    public DispatchListener(m7.b_2.a_2 eventSource, Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }
}
