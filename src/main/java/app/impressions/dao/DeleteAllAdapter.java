/*
 * Reusable Room statement that removes every row of product_impressions;
 * ProductImpressionDaoImpl.deleteAll acquires and releases it around each use.
 */
package app.impressions.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllAdapter extends SharedSQLiteStatement {
    public DeleteAllAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM product_impressions";
    }
}
