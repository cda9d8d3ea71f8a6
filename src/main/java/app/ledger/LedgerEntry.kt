/*
 * Declares an entry with an id whose amount is asked for relative to a given, possibly null,
 * wallet id.
 */
package app.ledger

import app.money.ConvertedAmount

interface LedgerEntry {
    val id: String

    fun amountForWallet(walletId: String?): ConvertedAmount
}
