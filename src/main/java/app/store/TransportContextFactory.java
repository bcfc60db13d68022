/*
 * Serves two jobs: apply lists the transport contexts that at least one event references, and e
 * rebuilds an object from a Bundle, with the type chosen by the kind set at construction.
 */
package app.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import playback.h1_2;
import mapping.RowMapper;

public final class TransportContextFactory implements EventStore.SqlFunction, l7.i.a_2 {
    // 1 builds an h1_2.e from the bundle; any other value builds an ad group
    public final int kind;

    public TransportContextFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        SQLiteDatabase database = (SQLiteDatabase) obj;
        // The join on context_id keeps only contexts that have events, and DISTINCT removes the
        // repeated rows the join yields when one context has several events.
        Cursor rawQuery = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
        // EventStore.query maps the cursor through RowMapper, and the result is cast to List.
        return (List) EventStore.query(rawQuery, new RowMapper());
    }

    @Override
    public final l7.i e(Bundle bundle) {
        switch (this.kind) {
            case 1:
                // Missing keys take the given negative defaults rather than zero.
                return new h1_2.e(bundle.getLong(h1_2.e.a(0), -9223372036854775807L), bundle.getLong(h1_2.e.a(1), -9223372036854775807L), bundle.getLong(h1_2.e.a(2), -9223372036854775807L), bundle.getFloat(h1_2.e.a(3), -3.4028235E38f), bundle.getFloat(h1_2.e.a(4), -3.4028235E38f));
            default:
                long timeValue = bundle.getLong(o8.a_2.a_3.b(0));
                // Both counts default to -1 when absent, while timeValue and offset fall back to 0
                // and flag to false through Bundle's plain getters.
                int count = bundle.getInt(o8.a_2.a_3.b(1), -1);
                int secondCount = bundle.getInt(o8.a_2.a_3.b(7), -1);
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(o8.a_2.a_3.b(2));
                int[] intArray = bundle.getIntArray(o8.a_2.a_3.b(3));
                long[] longArray = bundle.getLongArray(o8.a_2.a_3.b(4));
                long offset = bundle.getLong(o8.a_2.a_3.b(5));
                boolean flag = bundle.getBoolean(o8.a_2.a_3.b(6));
                // Null arrays become empty ones, so the constructed object never receives null for
                // the int, Uri or long arrays.
                if (intArray == null) {
                    intArray = new int[0];
                }
                Uri[] uriArr = parcelableArrayList == null ? new Uri[0] : (Uri[]) parcelableArrayList.toArray(new Uri[0]);
                if (longArray == null) {
                    longArray = new long[0];
                }
                return new o8.a_2.a_3(timeValue, count, secondCount, intArray, uriArr, longArray, offset, flag);
        }
    }
}
