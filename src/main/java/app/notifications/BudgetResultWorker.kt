/*
 * Runs as a WorkManager job. For every budget in Realm whose period, taken at yesterday, ends
 * exactly yesterday, it computes the spent amount with BudgetDataManager and posts a notification
 * of spent against the budget amount. After all budgets are handled, it schedules the next run
 * through ScheduleBudgetResultNotification, so the check repeats each day.
 */
package app.notifications

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.budgetdata.BudgetDataManager
import app.budgetdata.periodAt
import app.common.CurrencyFormatCache
import app.transactions.ExpenseTransactionRepository
import com.velreto.valdato.R
import com.velreto.valdato.budget.data.local.db.model.Budget
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import budget.toBudgetModel
import java.time.LocalDate

/**
 * Posts the result of each budget whose period (BudgetPeriod's periodAt) ended yesterday: what its wallets spent in
 * its categories over the period, against its amount. Then schedules the next day's check.
 */
class BudgetResultWorker(
    appContext: Context,
    workerParams: WorkerParameters,
    private val realm: Realm,
    private val expenseTransactionRepository: ExpenseTransactionRepository,
    private val budgetResultNotifier: BudgetResultNotifier,
    private val scheduleBudgetResultNotification: ScheduleBudgetResultNotification,
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        val yesterday = LocalDate.now().minusDays(1)
        val budgetDataManager = BudgetDataManager(expenseTransactionRepository)
        realm.query<Budget>().find().map { it.toBudgetModel(applicationContext) }.forEach { budget ->
            val period = budget.periodAt(yesterday)
            // Only periods that closed yesterday are reported. For example, a period ending on the
            // 31st is reported by the run on the following day.
            if (period.endDateInclusive != yesterday) return@forEach
            val spent = budgetDataManager.spent(budget, period)
            val amount = budget.amount
            // Both the spent amount and the budget amount are formatted in the budget's own
            // currency.
            val currencyFormat = CurrencyFormatCache.create(applicationContext).formatter()
            budgetResultNotifier.showBudgetResult(
                budget.id,
                budget.title,
                applicationContext.getString(
                    R.string.budget_result_content,
                    currencyFormat.format(spent, budget.currency),
                    currencyFormat.format(amount, budget.currency),
                ),
            )
        }
        // The next run is scheduled only after every budget has been handled.
        scheduleBudgetResultNotification.schedule()
        return Result.success()
    }
}
