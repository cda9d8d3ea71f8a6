/*
 * Room access to stored exchange rates per base and currency: upserting a batch, reading one pair,
 * and finding a base's latest update time.
 */
package app.exchangerate

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

@Dao
interface ExchangeRateDao {
    @Upsert
    suspend fun upsert(exchangeRates: List<ExchangeRateEntity>)

    @Query("SELECT * FROM exchange_rate WHERE base = :base AND currency = :currency")
    suspend fun get(base: String, currency: String): ExchangeRateEntity?

    @Query("SELECT MAX(lastUpdate) FROM exchange_rate WHERE base = :base")
    suspend fun lastUpdate(base: String): Long?
}
