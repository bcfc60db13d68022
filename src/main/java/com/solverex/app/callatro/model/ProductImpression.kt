/*
 * Room entity for one product impression: a row in product_impressions keyed by slug, with the
 * image URL stored in the image_url column.
 */
package com.solverex.app.callatro.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "product_impressions")
data class ProductImpression(@PrimaryKey val slug: String,
                             val timestamp: Long,
                             val url: String,
                             val title: String,
                             @ColumnInfo(name = "image_url") val imageUrl: String)
