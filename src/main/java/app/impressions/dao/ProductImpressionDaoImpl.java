/*
 * Room-backed store for product impressions whose suspend-style methods return either a value or
 * COROUTINE_SUSPENDED through the given Continuation. Writes go through CoroutinesRoom.execute
 * with inTransaction set to true. Each write wraps its work in beginTransaction,
 * setTransactionSuccessful and endTransaction, plus a Sentry child span when one is active. The
 * read builds a bound RoomSQLiteQuery and passes it to LoadImpressionsCallable, which releases it.
 * The two delete statements are shared objects acquired and released around each use, while
 * inserts go through InsertAdapter.
 */
package app.impressions.dao;

import android.os.CancellationSignal;

import com.solverex.app.callatro.model.ProductImpression;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * DAO for Product Impressions
 */
public final class ProductImpressionDaoImpl implements ProductImpressionDao {
    /**
     * Shared with LoadImpressionsCallable, which runs its query on this database.
     */
    public final RoomDatabase __db;
    /**
     * Each helper compiles its SQL against __db, with one instance per DAO so the statements can
     * be reused across calls.
     */
    public final InsertAdapter insertAdapter;
    public final DeleteOlderAdapter deleteOlderAdapter;
    public final DeleteAllAdapter deleteAllAdapter;

    public ProductImpressionDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.insertAdapter = new InsertAdapter(__db);
        this.deleteOlderAdapter = new DeleteOlderAdapter(__db);
        this.deleteAllAdapter = new DeleteAllAdapter(__db);
    }

    @Override
    public final Object getProductImpressionsSince(long timestamp, Continuation<? super List<ProductImpression>> continuation) {
        // The query has one argument slot and goes back to Room's pool when
        // LoadImpressionsCallable releases it. The comparison is strict: with timestamp 1000, a
        // row stamped 1000 is left out, and newer rows come first.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM product_impressions WHERE timestamp > ? ORDER BY timestamp DESC", 1);
        statement.bindLong(1, timestamp);
        // Passed to CoroutinesRoom so the query can be cancelled along with the coroutine; the
        // direct path does not use it.
        CancellationSignal cancellationSignal = new CancellationSignal();
        RoomDatabase database = this.__db;
        LoadImpressionsCallable callable = new LoadImpressionsCallable(this, statement);
        Object result;
        // run directly when already inside an open transaction, otherwise on the query dispatcher
        if (database.isOpenInternal() && database.inTransaction()) {
            result = callable.call();
        } else {
            // false means the read is not wrapped in its own transaction.
            result = CoroutinesRoom.execute(database, false, cancellationSignal, callable, continuation);
        }
        return result;
    }

    @Override
    public final Object deleteAll(Continuation<? super Unit> $completion) {
        // true makes CoroutinesRoom run the callable in a transaction context; the callable still
        // opens its own transaction on __db.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ISpan span;
                ISpan sentrySpan = Sentry.getSpan();
                if (sentrySpan != null) {
                    span = sentrySpan.startChild("db", "com.solverex.app.callatro.database.ProductImpressionDao");
                } else {
                    span = null;
                }
                // Acquired before the transaction begins so that the finally block can release it
                // after either success or an exception.
                final SupportSQLiteStatement statement = ProductImpressionDaoImpl.this.deleteAllAdapter.acquire();
                ProductImpressionDaoImpl.this.__db.beginTransaction();
                try {
                    // The returned row count is ignored, so deleting from an empty table simply
                    // succeeds.
                    statement.executeUpdateDelete();
                    // Reached only after executeUpdateDelete() returns; on an exception it is skipped and endTransaction() still
                    // runs.
                    ProductImpressionDaoImpl.this.__db.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    // Order on both paths: endTransaction(), then the span finishes, then the statement is
                    // returned.
                    ProductImpressionDaoImpl.this.__db.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                    ProductImpressionDaoImpl.this.deleteAllAdapter.release(statement);
                }
            }
        }, $completion);
    }

    @Override
    public final Object insert(final ProductImpression impression, Continuation<? super Unit> $completion) {
        // Insert acquires no statement here because InsertAdapter acquires and releases its own
        // for each insert call.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ISpan span;
                ISpan sentrySpan = Sentry.getSpan();
                if (sentrySpan != null) {
                    span = sentrySpan.startChild("db", "com.solverex.app.callatro.database.ProductImpressionDao");
                } else {
                    span = null;
                }
                ProductImpressionDaoImpl.this.__db.beginTransaction();
                try {
                    // A conflicting row is replaced because of the adapter's INSERT OR REPLACE.
                    ProductImpressionDaoImpl.this.insertAdapter.insert(impression);
                    ProductImpressionDaoImpl.this.__db.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    // endTransaction without a prior setTransactionSuccessful rolls the insert
                    // back.
                    ProductImpressionDaoImpl.this.__db.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
            }
        }, $completion);
    }

    @Override
    public final Object deleteOlderThan(final long timestamp, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ISpan span;
                ISpan sentrySpan = Sentry.getSpan();
                if (sentrySpan != null) {
                    span = sentrySpan.startChild("db", "com.solverex.app.callatro.database.ProductImpressionDao");
                } else {
                    span = null;
                }
                final SupportSQLiteStatement statement = ProductImpressionDaoImpl.this.deleteOlderAdapter.acquire();
                // Bound before the transaction starts: with timestamp 1000, rows stamped 999 or
                // earlier are deleted and a row stamped 1000 stays.
                statement.bindLong(1, timestamp);
                ProductImpressionDaoImpl.this.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    ProductImpressionDaoImpl.this.__db.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } catch (Exception e) {
                    if (span != null) {
                        span.setStatus(SpanStatus.INTERNAL_ERROR);
                        span.setThrowable(e);
                    }
                    throw e;
                } finally {
                    ProductImpressionDaoImpl.this.__db.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                    // Returns the shared statement so the next deleteOlderThan call can reuse it.
                    ProductImpressionDaoImpl.this.deleteOlderAdapter.release(statement);
                }
            }
        }, $completion);
    }
}
