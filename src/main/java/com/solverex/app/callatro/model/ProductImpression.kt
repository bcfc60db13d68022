package com.solverex.app.callatro.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The slug is the primary key, so at most one row exists per slug.
 */
@Entity(tableName = "product_impression")
data class ProductImpression(@PrimaryKey val slug: String,
                             val timestamp: Long,
                             val url: String,
                             val title: String,
                             val imageUrl: String)
