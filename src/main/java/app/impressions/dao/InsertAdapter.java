package app.impressions.dao;

import com.solverex.app.callatro.model.ProductImpression;

import f1.j_2;
import f1.z_2;

import j1.f_2;

public final class InsertAdapter extends j_2 {
    public InsertAdapter(z_2 database) {
        super(database);
    }

    @Override
    public final void d(f_2 statement, Object entity) {
        // Bind indexes 1 to 5 follow the column list in b(): slug, timestamp, url, title,
        // image_url; change both together.
        ProductImpression impression = (ProductImpression) entity;
        String slug = impression.getSlug();
        // Every nullable string has its own null branch; timestamp is a primitive long and is
        // always bound.
        if (slug == null) {
            statement.b0(1);
        } else {
            statement.p(1, slug);
        }
        statement.F(2, impression.getTimestamp());
        String url = impression.getUrl();
        if (url == null) {
            statement.b0(3);
        } else {
            statement.p(3, url);
        }
        String title = impression.getTitle();
        if (title == null) {
            statement.b0(4);
        } else {
            statement.p(4, title);
        }
        String imageUrl = impression.getImageUrl();
        if (imageUrl == null) {
            statement.b0(5);
        } else {
            statement.p(5, imageUrl);
        }
    }

    @Override
    public final String b() {
        return "INSERT OR REPLACE INTO `product_impressions` (`slug`,`timestamp`,`url`,`title`,`image_url`) VALUES (?,?,?,?,?)";
    }
}
