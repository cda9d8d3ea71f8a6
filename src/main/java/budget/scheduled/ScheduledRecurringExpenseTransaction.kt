/*
 * Describes one scheduled occurrence of a recurring expense as an immutable data class, so
 * equality, hashCode and copy cover all ten constructor properties, including the nullable wallet,
 * workspace, recurring transaction and owner.
 */
package budget.scheduled

import app.category.model.Category
import app.money.AmountInfo
import app.recurring.RecurringExpenseTransaction
import app.wallet.Wallet2
import workspace.Workspace2
import com.velreto.valdato.recurring_scheduled_transaction.domain.ScheduledTransactionState
import java.time.LocalDate

data class ScheduledRecurringExpenseTransaction(
    override val id: String,
    override val transactionAmount: AmountInfo,
    override val title: String,
    override val date: LocalDate,
    override val wallet: Wallet2?,
    override val categories: List<Category>,
    val workspace: Workspace2?,
    override val recurringTransaction: RecurringExpenseTransaction?,
    val state: ScheduledTransactionState,
    val ownerId: String?
) : ScheduledRecurringTransaction()
