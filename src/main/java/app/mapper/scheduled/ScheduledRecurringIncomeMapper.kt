/*
 * Builds a domain scheduled recurring income from its Realm row. It matches the expense read
 * mapper except for the category and recurring-income mappers it calls, and it passes the Context
 * to each nested mapper.
 */
package app.mapper.scheduled

import android.content.Context
import mapper.toCategory as toIncomeCategory
import app.mapping.db.toRecurringIncomeTransaction
import app.transaction.mapper.transactionAmountToDomain as toDomain
import app.wallet.mapper.toDomain as toWallet
import workspace.toWorkspace
import budget.scheduled.ScheduledRecurringIncomeTransaction
import com.velreto.valdato.recurring_scheduled_transaction.data.model.ScheduledRecurringIncomeDb
import com.velreto.valdato.recurring_scheduled_transaction.domain.ScheduledTransactionState
import java.time.LocalDate

object ScheduledRecurringIncomeMapper {
/**
 * This throws on a null amount, title or date, and on an empty parentWorkspace or parentRecurring,
 * because the first entry of each is taken.
 */
fun toScheduledRecurringIncome(realmModel: ScheduledRecurringIncomeDb, context: Context): ScheduledRecurringIncomeTransaction = with(realmModel) {
    // A stored epoch day of 19000 yields the same LocalDate the save mapper wrote, and an unknown
    // state name makes valueOf throw.
    ScheduledRecurringIncomeTransaction(
        id = id.toString(),
        transactionAmount = transactionAmount!!.toDomain(),
        title = title!!,
        date = LocalDate.ofEpochDay(date!!),
        wallet = wallet?.let { it.toWallet(context) },
        categories = categories.map { it.toIncomeCategory(context) },
        workspace = parentWorkspace.first().toWorkspace(context),
        recurringTransaction = parentRecurring.first().toRecurringIncomeTransaction(context),
        // A missing stored state means the transaction is still scheduled
        state = state?.let { ScheduledTransactionState.valueOf(it) } ?: ScheduledTransactionState.Scheduled,
        ownerId = ownerId,
    )
}
}
