/*
 * Reads every row of a prepared Room query into ProductImpression objects and wraps the read in a
 * Sentry child span when a span is active. ProductImpressionDaoImpl builds and binds the query,
 * then either calls this directly or hands it to CoroutinesRoom. Column positions are looked up by
 * name once, and each row then maps to one object in cursor order.
 */
package app.impressions.dao;

import android.database.Cursor;

import com.solverex.app.callatro.model.ProductImpression;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the query once; the cursor is closed and query.release() is called on both the success and
 * failure paths.
 */
public final class LoadImpressionsCallable implements Callable<List<ProductImpression>> {
    /**
     * Only its __db is used here, to run the query.
     */
    public final ProductImpressionDaoImpl dao;
    public final RoomSQLiteQuery query;

    public LoadImpressionsCallable(ProductImpressionDaoImpl productImpressionDaoImpl, RoomSQLiteQuery query) {
        this.dao = productImpressionDaoImpl;
        this.query = query;
    }

    @Override
    public final List<ProductImpression> call() {
        ISpan span;
        // With no active span, tracing is skipped, and every later span call is guarded by a null
        // check.
        ISpan sentrySpan = Sentry.getSpan();
        if (sentrySpan != null) {
            span = sentrySpan.startChild("db", "com.solverex.app.callatro.database.ProductImpressionDao");
        } else {
            span = null;
        }
        Cursor _cursor = this.dao.__db.query(this.query);
        ArrayList<ProductImpression> _collection;
        try {
            try {
                // getColumnIndexOrThrow throws if a column is missing, so a schema mismatch fails
                // before any row is read.
                int _columnIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
                int _columnIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                int _columnIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                int _columnIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                int _columnIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
                // The list is sized from the row count, so an empty result returns an empty list,
                // never null.
                _collection = new ArrayList<>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    String slug = _cursor.isNull(_columnIndexOfSlug) ? null : _cursor.getString(_columnIndexOfSlug);
                    long timestamp = _cursor.getLong(_columnIndexOfTimestamp);
                    String url = _cursor.isNull(_columnIndexOfUrl) ? null : _cursor.getString(_columnIndexOfUrl);
                    String title = _cursor.isNull(_columnIndexOfTitle) ? null : _cursor.getString(_columnIndexOfTitle);
                    String imageUrl = _cursor.isNull(_columnIndexOfImageUrl) ? null : _cursor.getString(_columnIndexOfImageUrl);
                    _collection.add(new ProductImpression(slug, timestamp, url, title, imageUrl));
                }
            } catch (Exception e) {
                if (span != null) {
                    span.setStatus(SpanStatus.INTERNAL_ERROR);
                    span.setThrowable(e);
                }
                throw e;
            }
        } catch (Throwable e) {
            _cursor.close();
            if (span != null) {
                // On failure the span finishes with the error status already set in the inner
                // catch.
                span.finish();
            }
            this.query.release();
            throw e;
        }
        _cursor.close();
        if (span != null) {
            // Only the success path finishes the span with status OK.
            span.finish(SpanStatus.OK);
        }
        this.query.release();
        return _collection;
    }
}
