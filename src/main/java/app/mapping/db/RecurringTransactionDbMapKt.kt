/*
 * Builds recurring expense and income rows from the same input type. Each row gets the converted
 * amount and the converted recurrence, plus the caller's owner id, which may be null.
 */
package app.mapping.db

import app.common.EntityId
import app.common.create
import app.common.fromString
import app.recurring.input.RecurringExpenseInput
import app.transaction.mapper.domainToTransactionAmount
import com.velreto.valdato.recurring_transactions.data.db.model.RecurringExpenseTransactionDb
import com.velreto.valdato.recurring_transactions.data.db.model.RecurringIncomeTransactionDb

fun RecurringExpenseInput.toRecurringExpenseTransactionDb(ownerId: String?): RecurringExpenseTransactionDb {
    // A given input id is parsed into the key so that an existing row keeps its identity, while a
    // null id gets a freshly created key.
    return RecurringExpenseTransactionDb(
        primaryKey = this.id?.let { EntityId.fromString(it) } ?: EntityId.create(),
        title = this.title,
        transactionAmount = this.amount.domainToTransactionAmount(),
        transactionRecurrence = this.recurrence.toTransactionRecurrenceDb(),
        ownerId = ownerId
    )
}

fun RecurringExpenseInput.toRecurringIncomeTransactionDb(ownerId: String?): RecurringIncomeTransactionDb {
    // This uses the same key rule as the expense builder: it parses a given id and otherwise
    // creates a new one.
    return RecurringIncomeTransactionDb(
        primaryKey = this.id?.let { EntityId.fromString(it) } ?: EntityId.create(),
        title = this.title,
        transactionAmount = this.amount.domainToTransactionAmount(),
        transactionRecurrence = this.recurrence.toTransactionRecurrenceDb(),
        ownerId = ownerId
    )
}
