package app.impressions.dao;

import android.database.Cursor;

import com.solverex.app.callatro.model.ProductImpression;

import f1.b0_2;

import gi.l0_2;
import gi.w3_2;
import gi.x1_2;

import h1.b_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the query once; the cursor is closed and query.h() is called on both the success and
 * failure paths.
 */
public final class LoadImpressionsCallable implements Callable<List<? extends ProductImpression>> {
    public final ProductImpressionDaoImpl dao;
    public final b0_2 query;

    public LoadImpressionsCallable(ProductImpressionDaoImpl productImpressionDaoImpl, b0_2 query) {
        this.dao = productImpressionDaoImpl;
        this.query = query;
    }

    @Override
    public final List<? extends ProductImpression> call() {
        l0_2 span;
        l0_2 sentrySpan = x1_2.c();
        if (sentrySpan != null) {
            span = sentrySpan.u("db", "com.solverex.app.callatro.database.ProductImpressionDao");
        } else {
            span = null;
        }
        Cursor _cursor = this.dao.__db.m(this.query);
        ArrayList _collection;
        try {
            try {
                // Columns are found by name once before the loop, so the order SELECT * returns
                // them in does not matter.
                int _columnIndexOfSlug = b_2.a(_cursor, "slug");
                int _columnIndexOfTimestamp = b_2.a(_cursor, "timestamp");
                int _columnIndexOfUrl = b_2.a(_cursor, "url");
                int _columnIndexOfTitle = b_2.a(_cursor, "title");
                int _columnIndexOfImageUrl = b_2.a(_cursor, "image_url");
                // Capacity is the row count, so the list does not grow while filling.
                _collection = new ArrayList(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    String slug = _cursor.isNull(_columnIndexOfSlug) ? null : _cursor.getString(_columnIndexOfSlug);
                    // Timestamp is read with no null check, unlike the four string columns.
                    long timestamp = _cursor.getLong(_columnIndexOfTimestamp);
                    String url = _cursor.isNull(_columnIndexOfUrl) ? null : _cursor.getString(_columnIndexOfUrl);
                    String title = _cursor.isNull(_columnIndexOfTitle) ? null : _cursor.getString(_columnIndexOfTitle);
                    String imageUrl = _cursor.isNull(_columnIndexOfImageUrl) ? null : _cursor.getString(_columnIndexOfImageUrl);
                    _collection.add(new ProductImpression(slug, timestamp, url, title, imageUrl));
                }
            } catch (Exception e) {
                if (span != null) {
                    span.g(w3_2.INTERNAL_ERROR);
                    span.q(e);
                }
                throw e;
            }
        } catch (Throwable e) {
            _cursor.close();
            if (span != null) {
                span.h();
            }
            this.query.h();
            throw e;
        }
        _cursor.close();
        if (span != null) {
            span.o(w3_2.OK);
        }
        this.query.h();
        return _collection;
    }
}
