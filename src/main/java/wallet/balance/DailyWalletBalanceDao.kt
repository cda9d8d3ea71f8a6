/*
 * Gives Room access to the daily_wallet_balance rows, keyed by wallet and epoch day: flows that
 * read given days or a range, single-row lookups, and upsert and delete for the code that keeps
 * the rows current.
 */
package wallet.balance

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.TypeConverters
import androidx.room.Upsert
import converter.BigDecimalConverter
import entity.DailyWalletBalance
import kotlinx.coroutines.flow.Flow

/**
 * BigDecimalConverter lets the entity's BigDecimal fields be stored and read.
 */
@Dao
@TypeConverters(BigDecimalConverter::class)
interface DailyWalletBalanceDao {
    /**
     * An empty dateList matches no rows, so the flow emits an empty list.
     */
    @Query("SELECT * FROM daily_wallet_balance WHERE epochDay IN (:dateList) AND walletId = :walletId")
    fun observeBalancesByDates(walletId: String, dateList: List<Long>): Flow<List<DailyWalletBalance>>

    /**
     * BETWEEN includes both ends and rows come oldest day first; passing Long.MIN_VALUE and
     * Long.MAX_VALUE reads every day of the wallet.
     */
    @Query("SELECT * FROM daily_wallet_balance WHERE walletId = :walletId AND epochDay BETWEEN :startEpochDay AND :endEpochDay ORDER BY epochDay ASC")
    fun observeBalanceRange(walletId: String, startEpochDay: Long, endEpochDay: Long): Flow<List<DailyWalletBalance>>

    /**
     * Returns null when the wallet has no row for that day.
     */
    @Query("SELECT * FROM daily_wallet_balance WHERE walletId = :walletId AND epochDay = :epochDay")
    suspend fun getByWalletAndDay(walletId: String, epochDay: Long): DailyWalletBalance?

    @Query("SELECT * FROM daily_wallet_balance WHERE walletId = :walletId ORDER BY epochDay DESC LIMIT 1")
    suspend fun getLatestByWallet(walletId: String): DailyWalletBalance?

    @Upsert
    suspend fun upsert(entity: DailyWalletBalance)

    /**
     * Room deletes the row by the entity's primary key.
     */
    @Delete
    suspend fun delete(entity: DailyWalletBalance)
}
