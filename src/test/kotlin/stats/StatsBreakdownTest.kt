/*
 * Checks StatsBreakdownViewModel and StatsTransactionsTrendViewModel against one seeded workspace
 * with a single wallet. The workspace holds three expenses dated today, across Food and Films, and
 * one Films expense three months back. The breakdown state is checked for per-category totals, the
 * overall total, the largest category and the chart total. Its range is then moved one step
 * earlier and the empty result is checked. Last, the trend state is read for the days whose totals
 * are not zero.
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
import java.math.BigDecimal
import java.time.LocalDate
import androidx.compose.runtime.snapshots.Snapshot
import app.stats.StatsBreakdownViewModel
import app.stats.state.StatsBreakdownInfoState
import org.junit.Assert.assertTrue

/** The expense breakdown and trend of a month: each category's and each day's total, and an empty range's empty state. */
@RunWith(RobolectricTestRunner::class)
class StatsBreakdownTest {

    @Test
    fun theBreakdownSumsPerCategoryTheTrendPerDayAndAnEmptyRangeShowsNothing() {
        val realm = RealmSyncManager.getRealm()
        // The wallet and every amount use one currency code: the user's setting if settings exist,
        // otherwise the default from CurrencyDigits.
        val currency = realm.query<UserSettings>().first().find()?.currency ?: CurrencyDigits.defaultCurrencyCode()
        val today = LocalDate.now()
        val workspaceId = realm.writeBlocking {
            val workspace = copyToRealm(Workspace().apply { name = "Breakdown ${System.nanoTime()}" })
            val cash = copyToRealm(Wallet().apply { name = "Cash"; currencyCode = currency })
            workspace.wallets.add(cash)
            val food = copyToRealm(ExpenseCategoryDb().apply { name = "Food"; icon = "ic_groceries" })
            val films = copyToRealm(ExpenseCategoryDb().apply { name = "Films"; icon = "ic_groceries" })
            workspace.expenseParentCategories.add(
                copyToRealm(ExpenseParentCategoryDb().apply { name = "Life"; icon = "ic_groceries" })
                    .apply { expenseCategories.addAll(listOf(food, films)) }
            )
            // Amounts are in cents with two decimal digits. Food is 10.00 + 5.00 = 15.00 and Films
            // today is 5.50, so the current period totals 20.50. The 7.00 Films expense three
            // months back is not counted in it.
            listOf(Triple(food, -1000L, today), Triple(food, -500L, today), Triple(films, -550L, today), Triple(films, -700L, today.minusMonths(3)))
                .forEach { (category, cents, date) ->
                    workspace.expenseTransactions.add(ExpenseTransactionDb().apply {
                        // The date is stored as an epoch-day count.
                        transactionAmount = TransactionAmountInfoDb(cents, currency, 2); this.date = date.toEpochDay()
                        wallet = cash; categories.add(category)
                    })
                }
            workspace.id.toHexString()
        }
        runBlocking { SetSelectedWorkspaceId(realm)(workspaceId) }

        val breakdown = appViewModel(StatsBreakdownViewModel::class.java, mapOf("statsType" to StatsType.CategoryBreakdown.EXPENSE))
        var state: StatsBreakdownInfoState? = null
        breakdown.viewModelScope.launch { breakdown.state.collect { state = it } }
        awaitMainLooper { state?.categoryTotalList?.size == 2 }
        // The second item of each pair is the compareTo result, 0 when the amounts match at any
        // scale. The expected list also requires Food, the larger total, to come before Films.
        assertEquals(listOf("Food" to 0, "Films" to 0), state!!.categoryTotalList.map {
            it.category.name to it.currentPeriodAmount.amount.compareTo(if (it.category.name == "Food") BigDecimal("15.00") else BigDecimal("5.50"))
        })
        assertEquals(0, BigDecimal("20.50").compareTo(state!!.breakDownCategoryStats!!.total.amount))
        // Food is the largest category because 15.00 is more than 5.50.
        assertEquals("Food", state!!.breakDownCategoryStats!!.maxCategoryStats!!.category.name)
        assertEquals(0, BigDecimal("20.50").compareTo(state!!.chartData.total))

        // The range one step earlier holds none of the seeded expenses, so the state is expected
        // to become empty.
        breakdown.rangeTimeState.decreaseRangeDate()
        // The range is Compose state, which the screen's frames apply; here the test applies it
        awaitMainLooper { Snapshot.sendApplyNotifications(); state?.isLoadingChart == false && state?.categoryTotalList?.isEmpty() == true }
        // The pie values must be empty too, not only the category list.
        assertTrue(state!!.chartData.pieValues.isEmpty())

        val trend = appViewModel(StatsTransactionsTrendViewModel::class.java, mapOf("statsType" to StatsType.TransactionsTrend.EXPENSE))
        var trendState: StatsTransactionsTrendInfoState? = null
        trend.viewModelScope.launch { trend.state.collect { trendState = it } }
        awaitMainLooper { trendState?.transactionTrendStats != null && trendState?.dateTotalList?.isNotEmpty() == true }
        // The trend list can hold days whose total is zero. Dropping those leaves only the days
        // that have expenses, which here is today alone.
        val days = trendState!!.dateTotalList.map { it.value }.filter { it.totalAmount.amount.signum() != 0 }
        assertEquals(listOf(today), days.map { it.date })
        // The trend amount is compared by its absolute value, so its sign does not matter. 20.50
        // is the sum of today's three expenses.
        assertEquals(0, BigDecimal("20.50").compareTo(days.single().totalAmount.amount.abs()))
    }
}
