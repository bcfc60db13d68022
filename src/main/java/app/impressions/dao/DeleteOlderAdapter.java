/*
 * Reusable Room statement that deletes rows whose timestamp is strictly below the bound value, so
 * a row with an equal timestamp is kept.
 */
package app.impressions.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteOlderAdapter extends SharedSQLiteStatement {
    public DeleteOlderAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM product_impressions WHERE timestamp < ?";
    }
}
