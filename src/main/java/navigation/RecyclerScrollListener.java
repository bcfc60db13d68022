/*
 * Keeps a RecyclerView's nested scrolling in step with its own scroll room each time the watched
 * view scrolls.
 */
package navigation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import runtime.NullChecks;

public final class RecyclerScrollListener implements View.OnScrollChangeListener {
    public final RecyclerView recyclerView;

    public RecyclerScrollListener(RecyclerView recyclerView2) {
        this.recyclerView = recyclerView2;
    }

    @Override
    public final void onScrollChange(View view, int i, int i2, int i3, int i4) {
        // The scroll offsets passed in are ignored; only the recycler's current state matters.
        RecyclerView recyclerView2 = this.recyclerView;
        NullChecks.checkNotNullExpressionValue(recyclerView2, "");
        // canScrollVertically(1) checks downward room, so nested scrolling is on while more
        // content lies below and off once the list reaches its end.
        recyclerView2.setNestedScrollingEnabled(recyclerView2.canScrollVertically(1));
    }
}
