/*
 * A Room row holding one balance and currency code per wallet, keyed by walletId.
 */
package entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.math.BigDecimal

@Entity(tableName = "wallets_balance")
data class WalletFinalBalanceEntity(
    @PrimaryKey val walletId: String,
    val balance: BigDecimal,
    val currencyCode: String
)
