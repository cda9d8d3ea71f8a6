/*
 * Converts a transaction saver into the expense database record for a given owner. Dates and times
 * become integer day and second counts, and photos are stored as a converted list.
 */
package transaction.mapping

import app.common.ListConverter
import app.common.EntityIdFactory
import com.velreto.valdato.photo.data.local.realm.Photo
import app.transaction.mapper.domainToTransactionAmount
import app.transaction.mapper.domainToWalletConverted
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import io.realm.kotlin.types.RealmUUID
import model.saver.TransactionSaver

fun TransactionSaver.toExpenseTransactionDb(ownerId: String?): ExpenseTransactionDb {
    // A present id is parsed and kept, so updates map onto the same record; a null id creates a
    // fresh one.
    val dbId = id?.let { EntityIdFactory.parse(it) } ?: EntityIdFactory.create()
    val dbAmount = transactionAmount.domainToTransactionAmount()
    val dbWalletAmount = walletAmount?.domainToWalletConverted()
    val dbDate = date.toEpochDay()
    // The time is stored as seconds since midnight, for example 01:02:03 becomes 3723.
    val dbTime = time.toSecondOfDay()
    // Every call gives each photo a new random UUID, so mapping the same saver twice yields
    // different photo ids.
    val dbPhotos = ListConverter.toStoredList(photos.map { Photo(RealmUUID.random(), it, ownerId) })

    return ExpenseTransactionDb(
        id = dbId,
        transactionAmount = dbAmount,
        walletAmount = dbWalletAmount,
        date = dbDate,
        time = dbTime,
        title = title,
        note = note,
        photos = dbPhotos,
        ownerId = ownerId,
    )
}
