/*
 * Holds the screen-side view of one transfer and builds it from a TransferTransaction. Fields are
 * copied one to one, except that photos become PhotoUiState entries.
 */
package app.transfer

import app.money.AmountInfo
import app.money.ConvertedAmount
import app.transactions.TransferTransaction
import app.wallet.Wallet2
import photo.PhotoDisplay
import photo.ui.PhotoUiState
import java.time.LocalDate
import java.time.LocalTime

data class TransferState(
    val id: String,
    val userAmount: AmountInfo,
    val transactionAmount: AmountInfo,
    val walletFromAmount: ConvertedAmount,
    val walletToAmount: ConvertedAmount,
    val date: LocalDate,
    val time: LocalTime,
    val walletFrom: Wallet2?,
    val walletTo: Wallet2?,
    val title: String?,
    val note: String?,
    val photos: List<PhotoUiState>,
)

/**
 * userAmount is filled from userTransactionAmount; every other field keeps its name.
 */
fun TransferTransaction.toTransferState(): TransferState {
    return TransferState(
        id = id,
        userAmount = userTransactionAmount,
        transactionAmount = transactionAmount,
        walletFromAmount = walletFromAmount,
        walletToAmount = walletToAmount,
        date = date,
        time = time,
        walletFrom = walletFrom,
        walletTo = walletTo,
        title = title,
        note = note,
        photos = photos.filterIsInstance<PhotoDisplay>().map { photo ->
            val localPath = photo.localPath
            // Only PhotoDisplay photos are kept and others are dropped. A photo with a local path
            // becomes Downloaded, and one without becomes Loaded. Either way the id falls back to
            // the photo's name when it has none, and the name also serves as remoteUrl.
            if (localPath != null) {
                PhotoUiState.Downloaded(id = photo.id ?: photo.name, localPath = localPath, remoteUrl = photo.name)
            } else {
                PhotoUiState.Loaded(id = photo.id ?: photo.name, remoteUrl = photo.name)
            }
        }
    )
}
