/*
 * fetch prunes the impression table, then reads what remains and publishes it to items; isFetching
 * makes an overlapping call return at once instead of running twice.
 */
package recentlyviewed

import androidx.lifecycle.MutableLiveData
import app.impressions.dao.ProductImpressionDao
import com.solverex.app.callatro.model.ProductImpression

/**
 * Recently viewed products, read from the product impression table newest first.
 */
class RecentlyViewedRepository(private val api: ProductImpressionDao) {

    var isFetching = false
        private set

    val items = MutableLiveData<List<ProductImpression>>(emptyList())

    /**
     * Drops the impressions older than [since], then publishes the newer ones. Must be called
     * from the main thread, which sets the value.
     */
    suspend fun fetch(since: Long) {
        // A second call while one is running returns without waiting or publishing.
        if (isFetching) return

        isFetching = true
        try {
            // The delete runs before the read, so the published list never includes pruned rows.
            api.deleteOlderThan(since)
            val impressions = api.getProductImpressionsSince(since)
            // Cleared before publishing, so observers of items see a finished fetch.
            isFetching = false
            items.value = impressions
        } finally {
            // Also reset when the dao throws, so one failed fetch does not block later ones; the
            // exception still reaches the caller.
            isFetching = false
        }
    }
}
