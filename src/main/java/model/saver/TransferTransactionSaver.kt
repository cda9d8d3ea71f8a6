/*
 * Immutable value for a transfer: one transaction amount, an optional converted amount and
 * nullable id for each of the source and destination wallets, plus date, time, texts and photos.
 */
package model.saver

import app.money.AmountInfo
import app.money.ConvertedAmountInfo
import java.time.LocalDate
import java.time.LocalTime

data class TransferTransactionSaver(
    val id: String?,
    val transactionAmount: AmountInfo,
    val walletFromAmount: ConvertedAmountInfo?,
    val walletToAmount: ConvertedAmountInfo?,
    val date: LocalDate,
    val time: LocalTime,
    val walletFromId: String?,
    val walletToId: String?,
    val title: String?,
    val note: String?,
    val photos: List<String>,
)
