package app.mapper.scheduled

import android.content.Context
import mapper.toCategory as toExpenseCategory
import app.mapping.db.toRecurringExpenseTransaction
import app.transaction.mapper.toDomain
import app.wallet.toWallet
import app.workspace.toWorkspace
import budget.scheduled.ScheduledRecurringExpenseTransaction
import com.velreto.valdato.recurring_scheduled_transaction.data.model.ScheduledRecurringExpenseDb
import com.velreto.valdato.recurring_scheduled_transaction.domain.ScheduledTransactionState
import java.time.LocalDate

fun ScheduledRecurringExpenseDb.toScheduledRecurringExpense(context: Context): ScheduledRecurringExpenseTransaction {
    return ScheduledRecurringExpenseTransaction(
        id = primaryKey.toString(),
        amount = transactionAmount!!.toDomain(),
        title = title!!,
        date = LocalDate.ofEpochDay(date!!),
        wallet = wallet?.let { it.toWallet(context) },
        categories = categories.map { it.toExpenseCategory(context) },
        workspace = parentWorkspace.first().toWorkspace(context),
        recurringTransaction = parentRecurring.first().toRecurringExpenseTransaction(context),
        // A missing stored state means the transaction is still scheduled
        state = state?.let { ScheduledTransactionState.valueOf(it) } ?: ScheduledTransactionState.Scheduled,
        ownerId = ownerId,
    )
}
