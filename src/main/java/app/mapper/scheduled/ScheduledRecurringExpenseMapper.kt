/*
 * Builds a domain scheduled recurring expense from its Realm row and passes the Context on to the
 * wallet, category, workspace and recurring-expense mappers. The epoch-day number becomes a
 * LocalDate again, and the stored state name is parsed back into ScheduledTransactionState.
 */
package app.mapper.scheduled

import android.content.Context
import mapper.toCategory as toExpenseCategory
import app.mapping.db.toRecurringExpenseTransaction
import app.transaction.mapper.transactionAmountToDomain as toDomain
import app.wallet.mapper.toDomain as toWallet
import workspace.toWorkspace
import budget.scheduled.ScheduledRecurringExpenseTransaction
import com.velreto.valdato.recurring_scheduled_transaction.data.model.ScheduledRecurringExpenseDb
import com.velreto.valdato.recurring_scheduled_transaction.domain.ScheduledTransactionState
import java.time.LocalDate

object ScheduledRecurringExpenseMapper {
/**
 * This throws if the amount, title or date is null, or if parentWorkspace or parentRecurring is
 * empty, since only the first entry of each is used.
 */
fun toScheduledRecurringExpense(scheduledRecurringExpenseDb: ScheduledRecurringExpenseDb, context: Context): ScheduledRecurringExpenseTransaction = with(scheduledRecurringExpenseDb) {
    // A state name that matches no ScheduledTransactionState constant makes valueOf throw instead
    // of falling back to Scheduled.
    ScheduledRecurringExpenseTransaction(
        id = id.toString(),
        transactionAmount = transactionAmount!!.toDomain(),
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
}
