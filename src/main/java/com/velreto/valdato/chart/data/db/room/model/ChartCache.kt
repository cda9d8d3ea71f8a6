/*
 * Room table of cached charts; Room generates the id when a row is inserted with null.
 */
package com.velreto.valdato.chart.data.db.room.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "chart_cache")
data class ChartCache(
    @PrimaryKey(autoGenerate = true) val id: Long?,
    val chartType: String,
    val chartContent: String,
    val groupingTime: String
)
