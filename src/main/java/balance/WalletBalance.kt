/*
 * A wallet's balance, held as two amounts: final and reserved.
 */
package balance

import app.money.AmountInfo

data class WalletBalance(
    val final: AmountInfo,
    val reserved: AmountInfo,
)
