/*
 * Maps an expense or an income into one detail model for the detail screen, copying the same
 * fields from either type. Photos become loaded photo states whose id and remote URL are both the
 * stored photo string.
 */
package transaction.expenseincome.ui

import app.category.model.Category
import app.money.AmountInfo
import app.money.ConvertedAmountInfo
import app.transactions.ExpenseTransaction
import app.transactions.IncomeTransaction
import app.wallet.Wallet2
import photo.ui.PhotoUiState
import java.time.LocalDate
import java.time.LocalTime

/**
 * walletAmount is nullable; the detail screen shows it only when present and in a currency other
 * than the transaction's.
 */
data class TransactionDetail(
    val id: String,
    val userAmount: AmountInfo,
    val transactionAmount: AmountInfo,
    val walletAmount: ConvertedAmountInfo?,
    val date: LocalDate,
    val time: LocalTime,
    val categories: List<Category>,
    val wallet: Wallet2,
    val title: String?,
    val note: String?,
    val photos: List<PhotoUiState>,
)

/**
 * The income mapper below copies exactly the same fields, so a field added here must be added
 * there as well.
 */
fun ExpenseTransaction.toTransactionDetail(): TransactionDetail {
    return TransactionDetail(
        id = id,
        userAmount = userTransactionAmount,
        transactionAmount = transactionAmount,
        walletAmount = walletTransactionAmount,
        date = date,
        time = time,
        categories = categories,
        wallet = wallet,
        title = title,
        note = note,
        photos = photos.map { PhotoUiState.Loaded(id = it, remoteUrl = it) }
    )
}

fun IncomeTransaction.toTransactionDetail(): TransactionDetail {
    return TransactionDetail(
        id = id,
        userAmount = userTransactionAmount,
        transactionAmount = transactionAmount,
        walletAmount = walletTransactionAmount,
        date = date,
        time = time,
        categories = categories,
        wallet = wallet,
        title = title,
        note = note,
        photos = photos.map { PhotoUiState.Loaded(id = it, remoteUrl = it) }
    )
}
