/*
 * Room join table from cached charts to wallet ids; each pair is unique, rows cascade-delete with
 * their chart, and chartCacheId is indexed.
 */
package com.velreto.valdato.chart.data.db.room.model

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

@Entity(
    tableName = "chart_wallet_cache",
    primaryKeys = ["chartCacheId", "walletId"],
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
data class ChartWalletCache(
    val chartCacheId: Long,
    val walletId: String
)
