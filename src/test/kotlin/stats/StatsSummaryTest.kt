/*
 * Seeds a workspace with two expenses dated today, Food at 10.00 and Films at 5.50, selects it and
 * reads the summary state of StatsViewModel. Both this month's amount and the year total must come
 * to 15.50. Unchecking Films through onAction must then bring the month down to 10.00, so the
 * category filter is shown to act on the totals. The state is collected into a local variable that
 * thisMonth reads on each check.
 */
package stats

import androidx.lifecycle.viewModelScope
import app.common.CurrencyDigits
import app.setup.RealmSyncManager
import com.velreto.valdato.appViewModel
import com.velreto.valdato.awaitMainLooper
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseParentCategoryDb
import com.velreto.valdato.stats.presentation.StatsType
import com.velreto.valdato.transaction.data.local.db.model.amount_info.TransactionAmountInfoDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import com.velreto.valdato.user.data.db.model.UserSettings
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import domain.SetSelectedWorkspaceId
import io.realm.kotlin.ext.query
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stats.summary.screen.StatsFilterAction
import stats.summary.screen.StatsSummaryState
import stats.summary.screen.StatsViewModel
import java.math.BigDecimal
import java.time.LocalDate
import java.time.YearMonth

/** The expense summary: the year's months with their totals over the chosen wallets and categories. */
@RunWith(RobolectricTestRunner::class)
class StatsSummaryTest {

    @Test
    fun theMonthsTotalSumsItsCategoriesAndALeftOutCategoryDoesNotCount() {
        val realm = RealmSyncManager.getRealm()
        // The wallet and the amounts share one currency code: the user's setting if settings
        // exist, otherwise the default from CurrencyDigits.
        val currency = realm.query<UserSettings>().first().find()?.currency ?: CurrencyDigits.defaultCurrencyCode()
        val today = LocalDate.now()
        val workspaceId = realm.writeBlocking {
            val workspace = copyToRealm(Workspace().apply { name = "Stats ${System.nanoTime()}" })
            val cash = copyToRealm(Wallet().apply { name = "Cash"; currencyCode = currency })
            workspace.wallets.add(cash)
            val food = copyToRealm(ExpenseCategoryDb().apply { name = "Food"; icon = "ic_groceries" })
            val films = copyToRealm(ExpenseCategoryDb().apply { name = "Films"; icon = "ic_groceries" })
            workspace.expenseParentCategories.add(
                copyToRealm(ExpenseParentCategoryDb().apply { name = "Life"; icon = "ic_groceries" })
                    .apply { expenseCategories.addAll(listOf(food, films)) }
            )
            // -1000 and -550 cents at two decimal digits are 10.00 and 5.50, a sum of 15.50.
            listOf(food to -1000L, films to -550L).forEach { (category, cents) ->
                workspace.expenseTransactions.add(ExpenseTransactionDb().apply {
                    transactionAmount = TransactionAmountInfoDb(cents, currency, 2); date = today.toEpochDay()
                    wallet = cash; categories.add(category)
                })
            }
            workspace.id.toHexString()
        }
        runBlocking { SetSelectedWorkspaceId(realm)(workspaceId) }

        val stats = appViewModel(StatsViewModel::class.java, mapOf("statsType" to StatsType.Summary.EXPENSE))
        var state: StatsSummaryState? = null
        stats.viewModelScope.launch { stats.state.collect { state = it } }
        // Finds the month matching today's YearMonth. It returns null until the summary year has
        // loaded, so the waits keep checking.
        fun thisMonth() = state?.summaryStatsYear?.monthStats?.singleOrNull { it.yearMonth == YearMonth.from(today) }?.amount?.amount

        awaitMainLooper { thisMonth()?.compareTo(BigDecimal("15.50")) == 0 }
        // Only this month holds seeded expenses, so the year total equals the month's.
        assertEquals(0, BigDecimal("15.50").compareTo(state!!.summaryStatsYear!!.yearTotal.amount))

        // Films starts among the selected categories. Changing its check state takes its 5.50 out
        // and leaves Food's 10.00.
        stats.onAction(StatsFilterAction.OnCategoryCheckedChange(state!!.selectedCategories.single { it.name == "Films" }))
        awaitMainLooper { thisMonth()?.compareTo(BigDecimal("10.00")) == 0 }
    }
}
