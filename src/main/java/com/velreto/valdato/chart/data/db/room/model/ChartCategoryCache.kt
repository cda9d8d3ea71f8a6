/*
 * Room join table from cached charts to category ids; each pair is stored once, rows are deleted
 * along with their chart, and chartCacheId is indexed.
 */
package com.velreto.valdato.chart.data.db.room.model

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

@Entity(
    tableName = "chart_category_cache",
    primaryKeys = ["chartCacheId", "categoryId"],
    foreignKeys = [
        ForeignKey(
            entity = ChartCache::class,
            parentColumns = ["id"],
            childColumns = ["chartCacheId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index("chartCacheId")]
)
data class ChartCategoryCache(
    val chartCacheId: Long,
    val categoryId: String
)
