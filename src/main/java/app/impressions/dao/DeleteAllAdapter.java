package app.impressions.dao;

import f1.d0_2;
import f1.z_2;

public final class DeleteAllAdapter extends d0_2 {
    public DeleteAllAdapter(z_2 database) {
        super(database);
    }

    @Override
    public final String b() {
        // No WHERE clause and no parameters: every impression row is removed.
        return "DELETE FROM product_impressions";
    }
}
