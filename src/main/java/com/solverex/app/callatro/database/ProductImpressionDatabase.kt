/*
 * Room database that holds the product_impressions table. getInstance builds one shared instance
 * lazily on the application context. Destructive fallback drops stored rows when the schema
 * version changes. Multi-instance invalidation tells other processes' instances when tables
 * change.
 */
package com.solverex.app.callatro.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.solverex.app.callatro.model.ProductImpression
import app.impressions.dao.ProductImpressionDao

@Database(entities = [ProductImpression::class], version = 1, exportSchema = false)
abstract class ProductImpressionDatabase: RoomDatabase() {
  abstract fun productImpressionDao(): ProductImpressionDao

  companion object {
    /**
     * Volatile lets other threads see the instance once it has been set.
     */
    @Volatile
    private var instance: ProductImpressionDatabase? = null

    fun getInstance(context: Context): ProductImpressionDatabase = instance ?: synchronized(this) {
      // The application context keeps the database from holding on to a shorter-lived context.
      val instanceBuilder =  Room.databaseBuilder(context.applicationContext, ProductImpressionDatabase::class.java, "product_impression_database")
        .fallbackToDestructiveMigration()
        .enableMultiInstanceInvalidation()
      val database = instanceBuilder.build()
      instance = database
      return@synchronized database
    }
  }
}
