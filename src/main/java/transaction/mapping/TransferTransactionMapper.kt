/*
 * Converts a transfer saver into its database record for a given owner. It mirrors the expense
 * mapping, but keeps separate converted amounts for the source and destination wallets.
 */
package transaction.mapping

import app.common.ListConverter
import app.common.EntityIdFactory
import com.velreto.valdato.photo.data.local.realm.Photo
import io.realm.kotlin.types.RealmUUID
import app.transaction.mapper.domainToTransactionAmount
import app.transaction.mapper.domainToWalletConverted
import com.velreto.valdato.transaction.data.local.db.model.transactions.TransferTransactionDb
import model.saver.TransferTransactionSaver

fun TransferTransactionSaver.toTransferTransactionDb(ownerId: String?): TransferTransactionDb {
    // A saver with an id keeps it, so an edited transfer maps onto its existing record; otherwise
    // a new id is created.
    val dbId = id?.let { EntityIdFactory.parse(it) } ?: EntityIdFactory.create()
    val dbAmountFrom = transactionAmount.domainToTransactionAmount()
    // Each wallet amount is converted only when present and stays null otherwise, independently of
    // the other side.
    val dbWalletAmountFrom = walletFromAmount?.domainToWalletConverted()
    val dbWalletAmountTo = walletToAmount?.domainToWalletConverted()
    // The date is stored as days since 1970-01-01, for example 1970-01-11 becomes 10.
    val dbDate = date.toEpochDay()
    val dbTime = time.toSecondOfDay()
    // Photo entries get fresh random UUIDs on every mapping, each tagged with the same owner id as
    // the transfer.
    val dbPhotos = ListConverter.toStoredList(photos.map { Photo(RealmUUID.random(), it, ownerId) })

    return TransferTransactionDb(
        id = dbId,
        transactionAmount = dbAmountFrom,
        walletAmountFrom = dbWalletAmountFrom,
        walletAmountTo = dbWalletAmountTo,
        date = dbDate,
        time = dbTime,
        title = title,
        note = note,
        photos = dbPhotos,
        ownerId = ownerId,
    )
}
