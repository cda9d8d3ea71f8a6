/*
 * A Room table of one amount per wallet and epochDay; the composite key allows at most one row for
 * each pair.
 */
package entity

import androidx.room.Entity
import androidx.room.Index
import java.math.BigDecimal

@Entity(
    tableName = "daily_wallet_balance",
    primaryKeys = ["walletId", "epochDay"],
    indices = [Index("walletId"), Index("epochDay")]
)
data class DailyWalletBalance(
    val walletId: String,
    val currencyCode: String,
    val epochDay: Long,
    val amount: BigDecimal
)
