package app.mapper.scheduled

import app.common.EntityIdFactory
import app.transaction.mapper.toDb
import com.velreto.valdato.recurring_scheduled_transaction.data.model.ScheduledRecurringExpenseDb
import com.velreto.valdato.recurring_scheduled_transaction.data.model.ScheduledRecurringIncomeDb
import scheduled.transaction.ScheduledRecurringTransaction

// Falls back to a fresh id when the transaction has no schedule id yet
fun ScheduledRecurringTransaction.toScheduledRecurringExpenseDb(ownerId: String?): ScheduledRecurringExpenseDb {
    return ScheduledRecurringExpenseDb(
        primaryKey = scheduleId?.let { EntityIdFactory.fromString(it) } ?: EntityIdFactory.newId(),
        title = title,
        transactionAmount = transactionAmount.toDb(),
        date = date.toEpochDay(),
        state = state.name,
        ownerId = ownerId,
    )
}

fun ScheduledRecurringTransaction.toScheduledRecurringIncomeDb(ownerId: String?): ScheduledRecurringIncomeDb {
    return ScheduledRecurringIncomeDb(
        primaryKey = scheduleId?.let { EntityIdFactory.fromString(it) } ?: EntityIdFactory.newId(),
        title = title,
        transactionAmount = transactionAmount.toDb(),
        date = date.toEpochDay(),
        state = state.name,
        ownerId = ownerId,
    )
}
