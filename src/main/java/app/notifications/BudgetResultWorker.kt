package app.notifications

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.common.CurrencyFormatCache
import app.transactions.ExpenseTransactionRepository
import com.velreto.valdato.R
import com.velreto.valdato.budget.data.local.db.model.Budget
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import kotlinx.coroutines.flow.first
import money.decimal.fromUnscaled
import java.math.BigDecimal
import java.time.LocalDate

/**
 * Posts the result of each budget whose period ended yesterday: what its wallets spent in its categories over the
 * period, against its amount. Then schedules the next day's check.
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
        val yesterday = LocalDate.now().minusDays(1).toEpochDay()
        realm.query<Budget>("endDate == $0", yesterday).find().forEach { budget ->
            val spent = expenseTransactionRepository.getSortedExpensesByWalletsAndCategories(
                LocalDate.ofEpochDay(budget.startDate ?: budget.endDate),
                LocalDate.ofEpochDay(budget.endDate),
                budget.wallets.map { it.id.toHexString() },
                budget.categories.map { it.id.toHexString() },
            ).first().fold(BigDecimal.ZERO) { sum, expense -> sum + expense.userTransactionAmount.amount.abs() }
            val amount = budget.amount.fromUnscaled(budget.decimalDigitsCurrency)
            val currencyFormat = CurrencyFormatCache.create(applicationContext).formatter()
            budgetResultNotifier.showBudgetResult(
                budget.id.toString(),
                budget.title,
                applicationContext.getString(
                    R.string.budget_result_content,
                    currencyFormat.format(spent, budget.currency),
                    currencyFormat.format(amount, budget.currency),
                ),
            )
        }
        scheduleBudgetResultNotification.schedule()
        return Result.success()
    }
}
