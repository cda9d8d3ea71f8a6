/*
 * Room relation result that loads one cached chart together with its wallet and category rows,
 * matched through chartCacheId.
 */
package com.velreto.valdato.chart.data.db.room.model

import androidx.room.Embedded
import androidx.room.Relation

data class ChartCacheWithWalletsAndCategories(
    @Embedded val chartCache: ChartCache,
    @Relation(parentColumn = "id", entityColumn = "chartCacheId")
    val wallets: List<ChartWalletCache>,
    @Relation(parentColumn = "id", entityColumn = "chartCacheId")
    val categories: List<ChartCategoryCache>
)
