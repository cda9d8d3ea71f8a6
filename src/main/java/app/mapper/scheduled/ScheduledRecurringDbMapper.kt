/*
 * Turns a scheduled recurring transaction into a Realm expense or income row. Both functions fill
 * the same fields: the date is stored as its epoch-day count, the state is stored as its constant
 * name, and the caller supplies the owner id.
 */
package app.mapper.scheduled

import app.transaction.mapper.domainToTransactionAmount as toDb
import com.velreto.valdato.recurring_scheduled_transaction.data.model.ScheduledRecurringExpenseDb
import com.velreto.valdato.recurring_scheduled_transaction.data.model.ScheduledRecurringIncomeDb
import io.realm.kotlin.types.RealmUUID
import scheduled.transaction.ScheduledRecurringTransactionSaver as ScheduledRecurringTransaction

// Falls back to a fresh id when the transaction has no schedule id yet
object ScheduledRecurringDbMapper {
/**
 * Mapping the same id-less transaction twice gives two different random ids.
 */
fun toScheduledRecurringExpenseDb(scheduled: ScheduledRecurringTransaction, ownerId: String?): ScheduledRecurringExpenseDb = with(scheduled) {
    // The read mappers turn the state name back with valueOf, so renaming a state constant stops
    // older rows from mapping back.
    ScheduledRecurringExpenseDb(
        id = id?.let { RealmUUID.from(it) } ?: RealmUUID.random(),
        title = title,
        transactionAmount = transactionAmount.toDb(),
        date = date.toEpochDay(),
        state = state.name,
        ownerId = ownerId,
    )
}

fun toScheduledRecurringIncomeDb(scheduled: ScheduledRecurringTransaction, ownerId: String?): ScheduledRecurringIncomeDb = with(scheduled) {
    ScheduledRecurringIncomeDb(
        id = id?.let { RealmUUID.from(it) } ?: RealmUUID.random(),
        title = title,
        transactionAmount = transactionAmount.toDb(),
        date = date.toEpochDay(),
        state = state.name,
        ownerId = ownerId,
    )
}
}
