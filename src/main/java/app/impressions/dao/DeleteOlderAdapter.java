package app.impressions.dao;

import f1.d0_2;
import f1.z_2;

public final class DeleteOlderAdapter extends d0_2 {
    public DeleteOlderAdapter(z_2 database) {
        super(database);
    }

    @Override
    public final String b() {
        // Strictly older; rows at exactly the cutoff remain.
        return "DELETE FROM product_impressions WHERE timestamp < ?";
    }
}
