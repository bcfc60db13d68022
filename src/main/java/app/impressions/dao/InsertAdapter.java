/*
 * Room insertion adapter that writes one ProductImpression per call;
 * ProductImpressionDaoImpl.insert drives it inside a transaction. Because the statement is INSERT
 * OR REPLACE, a row that breaks a uniqueness constraint replaces the existing row instead of
 * failing.
 */
package app.impressions.dao;

import com.solverex.app.callatro.model.ProductImpression;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class InsertAdapter extends EntityInsertionAdapter<ProductImpression> {
    public InsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, ProductImpression entity) {
        // Bind indexes 1 to 5 follow the column list in createQuery(): slug, timestamp, url, title,
        // image_url; change both together.
        ProductImpression impression = entity;
        String slug = impression.getSlug();
        // A null string is bound as SQL NULL because bindString does not accept null; url, title
        // and image_url follow the same pattern.
        if (slug == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, slug);
        }
        // The timestamp is a primitive long, so it is bound without a null check.
        statement.bindLong(2, impression.getTimestamp());
        String url = impression.getUrl();
        if (url == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, url);
        }
        String title = impression.getTitle();
        if (title == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, title);
        }
        String imageUrl = impression.getImageUrl();
        if (imageUrl == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, imageUrl);
        }
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `product_impressions` (`slug`,`timestamp`,`url`,`title`,`image_url`) VALUES (?,?,?,?,?)";
    }
}
