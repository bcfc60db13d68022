/*
 * Fills a map from cursor rows in apply, or passes the target's f field to a handle's P in b; the
 * target's runtime type must suit the method that is called.
 */
package app.store;

import android.database.Cursor;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import playback.u1_2;
import playback.w1_2;

public final class CursorMapFiller implements EventStore.SqlFunction, l9.p_2.a_2 {
    public final Object target;

    public CursorMapFiller(Object target) {
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        Map map = (Map) this.target;
        Cursor cursor = (Cursor) obj;
        while (cursor.moveToNext()) {
            long key = cursor.getLong(0);
            Set set = (Set) map.get(key);
            // The first row for a key creates and stores its set, and later rows with the same key
            // add to that set.
            if (set == null) {
                set = new HashSet();
                map.put(key, set);
            }
            set.add(new EventStore.Item(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }

    @Override
    public final void b(Object obj) {
        w1_2.c_2 handle = (w1_2.c_2) obj;
        u1_2 callbackHolder = (u1_2) this.target;
        handle.P(callbackHolder.f);
    }
}
