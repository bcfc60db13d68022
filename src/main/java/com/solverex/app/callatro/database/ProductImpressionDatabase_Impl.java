/*
 * Builds Room's open helper for a one-table, version-1 database. On first open it creates the
 * table and Room's master table, it checks the live schema against the expected columns, and it
 * runs registered callbacks on create, on open and on destructive migration. The DAO is made
 * lazily once and then shared. clearAllTables empties the table inside a transaction, then
 * checkpoints and vacuums.
 */
package com.solverex.app.callatro.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.impressions.dao.ProductImpressionDao;
import app.impressions.dao.ProductImpressionDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The implementation Room.databaseBuilder looks up by name: it creates and checks the
 * product_impressions table that ProductImpressionDaoImpl's SQL works on.
 */
public final class ProductImpressionDatabase_Impl extends ProductImpressionDatabase {
    /**
     * slug is the primary key, so there is at most one row per slug, and every column is NOT NULL.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `product_impressions` (`slug` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `url` TEXT NOT NULL, `title` TEXT NOT NULL, `image_url` TEXT NOT NULL, PRIMARY KEY(`slug`))";
    /**
     * Passed to RoomOpenHelper as both the identity hash and the legacy hash, and stored in
     * room_master_table when the tables are created.
     */
    private static final String IDENTITY_HASH = "6c0e1b3f7f1d4c1e8a7e0b2a9d1f3c55";

    /**
     * Declared volatile so that the unlocked first read in productImpressionDao sees a fully built
     * DAO.
     */
    private volatile ProductImpressionDao _productImpressionDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Version 1 is the schema version that the stored database's version is compared with when
        // deciding on a migration.
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL(CREATE_TABLE);
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE means that creating the tables again overwrites any earlier
                // hash row instead of failing.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `product_impressions`");
                // Registered callbacks hear about a destructive migration only after the table has
                // been dropped.
                final List<? extends RoomDatabase.Callback> callbacks = mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : callbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> callbacks = mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : callbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stores the opened database and starts invalidation tracking before the
                // registered onOpen callbacks run, so those callbacks see a ready database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> callbacks = mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : callbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Drops any FTS sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Expected columns: slug at primary key position 1 and the others at 0, all NOT
                // NULL, with no defaults and no foreign keys or indexes.
                final HashMap<String, TableInfo.Column> columns = new HashMap<>(5);
                columns.put("slug", new TableInfo.Column("slug", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("image_url", new TableInfo.Column("image_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo info = new TableInfo("product_impressions", columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo existing = TableInfo.read(db, "product_impressions");
                // Any difference from the table read from the file fails validation, with a
                // message that shows both forms.
                if (!info.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "product_impressions(com.solverex.app.callatro.model.ProductImpression).\n Expected:\n" + info + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // Takes the database name from the builder's config and leaves the concrete SQLite helper
        // to the configured factory.
        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(openCallback)
            .build();
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No views or shadow tables, and only product_impressions is watched for changes.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "product_impressions");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // If the delete fails, setTransactionSuccessful is skipped and endTransaction rolls it
            // back.
            db.execSQL("DELETE FROM `product_impressions`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint runs. VACUUM follows only when no
            // outer transaction is open, since SQLite cannot vacuum inside a transaction.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public ProductImpressionDao productImpressionDao() {
        // Double-checked locking: the unlocked read serves later calls, and the synchronized block
        // ensures only one DAO is ever created.
        if (_productImpressionDao != null) {
            return _productImpressionDao;
        }
        synchronized (this) {
            if (_productImpressionDao == null) {
                _productImpressionDao = new ProductImpressionDaoImpl(this);
            }
            return _productImpressionDao;
        }
    }
}
