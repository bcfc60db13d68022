/*
 * Passes each cursor row's int id and string label to EventStore.updateReason with the
 * MESSAGE_TOO_OLD reason, or flushes a ForYouFragment when a swipe refresh fires.
 */
package app.store;

import android.database.Cursor;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.foryou.ForYouFragment;
import metrics.DroppedEvent;

/**
 * The target type depends on the caller: ForYouFragment for onRefresh() and EventStore for apply. Any
 * other type throws ClassCastException.
 */
public final class CursorRowConsumer implements EventStore.SqlFunction, SwipeRefreshLayout.OnRefreshListener {
    public final Object target;

    public CursorRowConsumer(Object target) {
        this.target = target;
    }

    @Override
    public final void onRefresh() {
        ForYouFragment forYouFragment = (ForYouFragment) this.target;
        forYouFragment.flush();
    }

    @Override
    public final Object apply(Object obj) {
        EventStore eventStore = (EventStore) this.target;
        Cursor cursor = (Cursor) obj;
        // Rows are handled in cursor order until moveToNext returns false, so an empty cursor
        // makes no calls, and apply always returns null.
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String label = cursor.getString(1);
            eventStore.updateReason(id, DroppedEvent.EventReason.MESSAGE_TOO_OLD, label);
        }
        return null;
    }
}
