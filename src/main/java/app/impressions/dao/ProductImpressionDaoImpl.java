package app.impressions.dao;

import android.os.CancellationSignal;

import com.solverex.app.callatro.model.ProductImpression;

import app.session.k_2;
import app.session.l_2;
import app.session.w0_2;
import app.session.w1_2;
import app.session.z0_2;

import f.w_2;

import f1.b0_2;
import f1.e0_2;
import f1.g_2;
import f1.z_2;

import gi.l0_2;
import gi.w3_2;
import gi.x1_2;

import java.util.concurrent.Callable;

import runtime.m_2;

import mi.d_2;
import mi.f_2;

import ui.i;

/**
 * DAO for Product Impressions
 */
public final class ProductImpressionDaoImpl implements ProductImpressionDao {
    /**
     * All three statement adapters are built on the same database as the query.
     */
    public final z_2 __db;
    public final InsertAdapter insertAdapter;
    public final DeleteOlderAdapter deleteOlderAdapter;
    public final DeleteAllAdapter deleteAllAdapter;

    public ProductImpressionDaoImpl(z_2 __db) {
        this.__db = __db;
        this.insertAdapter = new InsertAdapter(__db);
        this.deleteOlderAdapter = new DeleteOlderAdapter(__db);
        this.deleteAllAdapter = new DeleteAllAdapter(__db);
    }

    @Override
    public final Object getProductImpressionsSince(long timestamp, _a_____ continuation) {
        // Strictly newer than the given time, newest first; a row at exactly that time is not
        // returned.
        b0_2 statement = b0_2.f(1, "SELECT * FROM product_impressions WHERE timestamp > ? ORDER BY timestamp DESC");
        statement.F(1, timestamp);
        // One signal per call, handed along with the job started for this query.
        CancellationSignal cancellationSignal = new CancellationSignal();
        z_2 database = this.__db;
        LoadImpressionsCallable callable = new LoadImpressionsCallable(this, statement);
        Object result;
        // run directly when already inside an open transaction, otherwise on the query dispatcher
        if (database.l() && database.i()) {
            // Runs on the calling thread, so the caller's transaction sees its own uncommitted
            // rows.
            result = callable.call();
        } else {
            f_2 context = continuation.l;
            i.c(context);
            e0_2 transactionElement = context.e(e0_2.k);
            dj.z_2 dispatcher = w0_2.b(database);
            k_2<Object> cancellable = new k_2<>(1, l_2.m(continuation));
            cancellable.v();
            w1_2 job = w_2.d(z0_2.k, dispatcher, 0, new g_2((Callable) callable, cancellable, null), 2);
            cancellable.x(new f1.f_2(cancellationSignal, job));
            result = cancellable.u();
        }
        return result;
    }

    @Override
    public final Object deleteAll(d_2<? super m_2> $completion) {
        return a3.g_2.h(this.__db, new Callable<m_2>() {
            @Override
            public m_2 call() {
                l0_2 span;
                // A span is created only when a parent span exists; every span use below is
                // guarded for null.
                l0_2 sentrySpan = x1_2.c();
                if (sentrySpan != null) {
                    span = sentrySpan.u("db", "com.solverex.app.callatro.database.ProductImpressionDao");
                } else {
                    span = null;
                }
                // Acquired before the transaction and returned in finally, so it goes back even
                // when execution fails.
                final j1.f_2 statement = ProductImpressionDaoImpl.this.deleteAllAdapter.a();
                ProductImpressionDaoImpl.this.__db.c();
                try {
                    statement.r();
                    // Reached only after r() returns; on an exception it is skipped and j() still
                    // runs.
                    ProductImpressionDaoImpl.this.__db.n();
                    if (span != null) {
                        span.g(w3_2.OK);
                    }
                    return m_2.a;
                } catch (Exception e) {
                    if (span != null) {
                        span.g(w3_2.INTERNAL_ERROR);
                        span.q(e);
                    }
                    // The exception is rethrown after the span records it, so the caller still
                    // sees the failure.
                    throw e;
                } finally {
                    // Order on both paths: j(), then the span finishes, then the statement is
                    // returned.
                    ProductImpressionDaoImpl.this.__db.j();
                    if (span != null) {
                        span.h();
                    }
                    ProductImpressionDaoImpl.this.deleteAllAdapter.c(statement);
                }
            }
        }, $completion);
    }

    @Override
    public final Object insert(final ProductImpression impression, d_2<? super m_2> $completion) {
        return a3.g_2.h(this.__db, new Callable<m_2>() {
            @Override
            public m_2 call() {
                l0_2 span;
                l0_2 sentrySpan = x1_2.c();
                if (sentrySpan != null) {
                    span = sentrySpan.u("db", "com.solverex.app.callatro.database.ProductImpressionDao");
                } else {
                    span = null;
                }
                ProductImpressionDaoImpl.this.__db.c();
                try {
                    // INSERT OR REPLACE makes a conflicting row be replaced rather than failing
                    // the insert.
                    ProductImpressionDaoImpl.this.insertAdapter.e(impression);
                    ProductImpressionDaoImpl.this.__db.n();
                    if (span != null) {
                        span.g(w3_2.OK);
                    }
                    return m_2.a;
                } catch (Exception e) {
                    if (span != null) {
                        span.g(w3_2.INTERNAL_ERROR);
                        span.q(e);
                    }
                    throw e;
                } finally {
                    ProductImpressionDaoImpl.this.__db.j();
                    if (span != null) {
                        span.h();
                    }
                }
            }
        }, $completion);
    }

    @Override
    public final Object deleteOlderThan(final long timestamp, d_2<? super m_2> $completion) {
        return a3.g_2.h(this.__db, new Callable<m_2>() {
            @Override
            public m_2 call() {
                l0_2 span;
                l0_2 sentrySpan = x1_2.c();
                if (sentrySpan != null) {
                    span = sentrySpan.u("db", "com.solverex.app.callatro.database.ProductImpressionDao");
                } else {
                    span = null;
                }
                final j1.f_2 statement = ProductImpressionDaoImpl.this.deleteOlderAdapter.a();
                // The cutoff is bound before the transaction starts; it is the only parameter.
                statement.F(1, timestamp);
                ProductImpressionDaoImpl.this.__db.c();
                try {
                    // Rows at exactly the cutoff survive, and the since-query skips a row at
                    // exactly its own time.
                    statement.r();
                    ProductImpressionDaoImpl.this.__db.n();
                    if (span != null) {
                        span.g(w3_2.OK);
                    }
                    return m_2.a;
                } catch (Exception e) {
                    if (span != null) {
                        span.g(w3_2.INTERNAL_ERROR);
                        span.q(e);
                    }
                    throw e;
                } finally {
                    ProductImpressionDaoImpl.this.__db.j();
                    if (span != null) {
                        span.h();
                    }
                    ProductImpressionDaoImpl.this.deleteOlderAdapter.c(statement);
                }
            }
        }, $completion);
    }
}
