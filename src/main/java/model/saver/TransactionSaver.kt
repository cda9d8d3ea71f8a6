/*
 * Immutable value holding one transaction's amount, an optional converted wallet amount, date,
 * time, category ids, wallet id, optional title and note, and photos.
 */
package model.saver

import app.money.AmountInfo
import app.money.ConvertedAmountInfo
import java.time.LocalDate
import java.time.LocalTime

/**
 * parentRecurringTransactionId defaults to null, so callers may omit it.
 */
data class TransactionSaver(
    val id: String?,
    val transactionAmount: AmountInfo,
    val walletAmount: ConvertedAmountInfo?,
    val date: LocalDate,
    val time: LocalTime,
    val categoriesId: List<String>,
    val walletId: String,
    val title: String?,
    val note: String?,
    val photos: List<String>,
    val parentRecurringTransactionId: String? = null,
)
