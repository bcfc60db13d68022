/*
 * Acts as one of four callbacks, depending on its target: apply sends each cursor row's id and
 * label to EventStore.updateReason with MAX_RETRIES_REACHED, onChanged calls q, e refreshes a
 * ForumFragment, and b passes the target to a handle's d0.
 */
package app.store;

import android.database.Cursor;

import androidx.lifecycle.Observer;

import app.forum.ui.ForumFragment;
import playback.j1_2;
import playback.w1_2;
import metrics.DroppedEvent;

public final class CursorRowDispatcher implements EventStore.SqlFunction, l9.p_2.a_2, n1.e.f_2, Observer {
    public final Object target;

    public CursorRowDispatcher(Object target) {
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        ti.a_2 combine = (ti.a_2) this.target;
        combine.q();
    }

    @Override
    public final void e() {
        ForumFragment forumFragment = (ForumFragment) this.target;
        forumFragment.refresh();
    }

    @Override
    public final Object apply(Object obj) {
        EventStore eventStore = (EventStore) this.target;
        Cursor cursor = (Cursor) obj;
        // Column 0 is read as the int id and column 1 as the label, and an empty cursor leaves the
        // store untouched.
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String label = cursor.getString(1);
            eventStore.updateReason(id, DroppedEvent.EventReason.MAX_RETRIES_REACHED, label);
        }
        return null;
    }

    @Override
    public final void b(Object obj) {
        w1_2.c_2 handle = (w1_2.c_2) obj;
        j1_2 attachment = (j1_2) this.target;
        handle.d0(attachment);
    }
}
