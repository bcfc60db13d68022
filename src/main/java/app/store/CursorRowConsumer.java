package app.store;

import android.database.Cursor;

import app.foryou.ForYouFragment;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import metrics.DroppedEvent;

/**
 * The target type depends on the caller: ForYouFragment for e() and EventStore for apply. Any
 * other type throws ClassCastException.
 */
public final class CursorRowConsumer implements EventStore.SqlFunction, n1.e.f_2, ZXingScannerView.b_2 {
    public final Object target;

    public CursorRowConsumer(Object target) {
        this.target = target;
    }

    @Override
    public final void e() {
        ForYouFragment forYouFragment = (ForYouFragment) this.target;
        forYouFragment.refresh();
    }

    @Override
    public final Object apply(Object obj) {
        EventStore eventStore = (EventStore) this.target;
        Cursor cursor = (Cursor) obj;
        // Every row is marked MESSAGE_TOO_OLD. An empty cursor changes nothing.
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String label = cursor.getString(1);
            eventStore.updateReason(id, DroppedEvent.EventReason.MESSAGE_TOO_OLD, label);
        }
        return null;
    }
}
