/*
 * Room access to the product_impressions table.
 */
package app.impressions.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.solverex.app.callatro.model.ProductImpression

/**
 * DAO for Product Impressions
 */
@Dao
interface ProductImpressionDao {
    /**
     * Only rows strictly newer than timestamp, newest first; a row at exactly timestamp is left
     * out.
     */
    @Query("SELECT * FROM product_impressions WHERE timestamp > :timestamp ORDER BY timestamp DESC")
    suspend fun getProductImpressionsSince(timestamp: Long): List<ProductImpression>

    /**
     * A row with the same primary key is replaced rather than duplicated.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(impression: ProductImpression)

    /**
     * Strictly older only; rows at exactly timestamp stay.
     */
    @Query("DELETE FROM product_impressions WHERE timestamp < :timestamp")
    suspend fun deleteOlderThan(timestamp: Long)

    @Query("DELETE FROM product_impressions")
    suspend fun deleteAll()
}
