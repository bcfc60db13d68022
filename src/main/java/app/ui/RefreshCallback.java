/*
 * Observes a list for a feed screen. It first stops the pull-to-refresh spinner, then passes the
 * list to the fragment's layout adapter. The fields are cast on every change, so they must hold a
 * KinnSwipeRefreshLayout and a ForYouFragment.
 */
package app.ui;

import androidx.lifecycle.Observer;

import app.foryou.ForYouFragment;

import app.layout.adapter.LayoutAdapter;

import com.solverex.app.common.ui.KinnSwipeRefreshLayout;

import java.util.List;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import util.Listeners;
import kotlin.jvm.internal.Intrinsics;

public final class RefreshCallback implements Listeners.Event, Observer {
    public final Object refreshLayout;
    public final Object host;

    public RefreshCallback(Object refreshLayout, Object host) {
        this.refreshLayout = refreshLayout;
        this.host = host;
    }

    @Override
    public final void accept(Object event) {
        ((ResultHandler) event).getClass();
    }

    @Override
    public final void onChanged(Object data) {
        SwipeRefreshLayout layout = (KinnSwipeRefreshLayout) this.refreshLayout;
        ForYouFragment forYouFragment = (ForYouFragment) this.host;
        List list = (List) data;
        int initialIndex = ForYouFragment.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(forYouFragment, "this$0");
        // Refreshing stops before the adapter is checked, so the spinner clears even if the
        // adapter has not been set.
        layout.setRefreshing(false);
        LayoutAdapter layoutAdapter = forYouFragment.layoutAdapter;
        if (layoutAdapter == null) {
            // The adapter is a late-set property, and reaching this line means it was read before
            // being assigned; the throw after it only ends the branch for the compiler.
            Intrinsics.throwUninitializedPropertyAccessException("layoutAdapter");
            throw null;
        }
        // A null list fails here instead of inside submitList.
        Intrinsics.checkNotNullExpressionValue(list, "it");
        layoutAdapter.differ.submitList(list);
    }
}
