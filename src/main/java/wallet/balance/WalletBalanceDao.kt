/*
 * Room access to wallets_balance, one final-balance row per wallet, read as Flows that re-emit on
 * table changes and written by upsert.
 */
package wallet.balance

import androidx.room.Dao
import androidx.room.Query
import androidx.room.TypeConverters
import androidx.room.Upsert
import converter.BigDecimalConverter
import entity.WalletFinalBalanceEntity
import kotlinx.coroutines.flow.Flow

@Dao
@TypeConverters(BigDecimalConverter::class)
interface WalletBalanceDao {
    @Query("SELECT * FROM wallets_balance")
    fun observeAll(): Flow<List<WalletFinalBalanceEntity>>

    @Query("SELECT * FROM wallets_balance WHERE walletId = :walletId")
    fun observeByWalletId(walletId: String): Flow<WalletFinalBalanceEntity>

    @Query("SELECT * from wallets_balance WHERE walletId IN (:walletsId)")
    fun observeByWalletIds(walletsId: List<String>): Flow<List<WalletFinalBalanceEntity>>

    /**
     * This is a blocking call, and Room rejects it on the main thread, so
     * WalletsFinalBalanceManager runs it inside withContext(ioDispatcher).
     */
    @Upsert
    fun upsert(walletFinalBalanceEntity: WalletFinalBalanceEntity)
}
