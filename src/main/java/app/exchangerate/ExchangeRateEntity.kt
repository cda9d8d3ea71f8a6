package app.exchangerate

import androidx.room.ColumnInfo
import androidx.room.Entity

// exchangeRate: how many units of base one unit of currency is worth
@Entity(tableName = "exchange_rate", primaryKeys = ["base", "currency"])
data class ExchangeRateEntity(
    val base: String,
    val currency: String,
    val exchangeRate: Double,
    @ColumnInfo(name = "lastUpdate") val date: Long
)
