/*
 * Seeds a workspace with a Cash wallet and a group holding Food and Films, plus three expenses.
 * `draft` runs the add form for one chart type: it waits for the form's defaults, picks expenses,
 * checks that a save with no category is refused, then restores the categories and saves. The
 * value it returns is passed on as a chartId. The pie is then read through the edit view model and
 * the bar chart through the info view model; the bar range is stepped back a month, and the chart
 * is named and saved. The chart list then holds only that saved chart.
 */
package app.chart

import androidx.compose.runtime.snapshots.Snapshot
import androidx.lifecycle.viewModelScope
import app.chart.model.Chart2
import app.common.CurrencyDigits
import app.common.UiText
import com.velreto.valdato.R
import com.velreto.valdato.chart.ChartContent
import app.flow.ChartEditViewModel
import app.setup.RealmSyncManager
import chart.screen.add.ChartViewModel as ChartAddViewModel
import chartdata.BarChartData
import chartdata.ChartData
import com.velreto.valdato.appViewModel
import com.velreto.valdato.awaitMainLooper
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseParentCategoryDb
import com.velreto.valdato.chart.presentation.screen.main.ChartMainViewModel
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
import app.chart.info.ChartViewModel as BarChartInfoViewModel

/** Charts made through the add form: a pie over two categories, a bar chart by day, a draft that is dropped. */
@RunWith(RobolectricTestRunner::class)
class ChartsTest {

    @Test
    fun aPieSplitsTheMonthBetweenItsCategoriesABarChartGroupsByDayAndOnlyAKeptChartStays() {
        val realm = RealmSyncManager.getRealm()
        // All wallets and amounts share this code: the settings' currency, else the default code.
        val currency = realm.query<UserSettings>().first().find()?.currency ?: CurrencyDigits.defaultCurrencyCode()
        val today = LocalDate.now()
        // The write returns the workspace id as a hex string for use once the transaction has
        // closed.
        val workspaceId = realm.writeBlocking {
            val workspace = copyToRealm(Workspace().apply { name = "Charts ${System.nanoTime()}" })
            val cash = copyToRealm(Wallet().apply { name = "Cash"; currencyCode = currency })
            workspace.wallets.add(cash)
            val food = copyToRealm(ExpenseCategoryDb().apply { name = "Food"; icon = "ic_groceries" })
            val films = copyToRealm(ExpenseCategoryDb().apply { name = "Films"; icon = "ic_groceries" })
            workspace.expenseParentCategories.add(
                copyToRealm(ExpenseParentCategoryDb().apply { name = "Life"; icon = "ic_groceries" })
                    .apply { expenseCategories.addAll(listOf(food, films)) }
            )
            // Food 10.00 and Films 5.50 today, and Food 8.00 two years back, which lies outside
            // the month; so totals are 15.50, not 23.50.
            listOf(Triple(food, -1000L, today), Triple(films, -550L, today), Triple(food, -800L, today.minusYears(2)))
                .forEach { (category, cents, date) ->
                    workspace.expenseTransactions.add(ExpenseTransactionDb().apply {
                        transactionAmount = TransactionAmountInfoDb(cents, currency, 2); this.date = date.toEpochDay()
                        wallet = cash; categories.add(category)
                    })
                }
            workspace.id.toHexString()
        }
        // Charts read the selected workspace, so it is set before any chart view model is made.
        runBlocking { SetSelectedWorkspaceId(realm)(workspaceId) }

        // Returns what `totalFlow` holds once the save goes through; the callers open the chart
        // with it as `chartId`.
        fun draft(chartType: String): String {
            val add = appViewModel(ChartAddViewModel::class.java, mapOf("chartType" to chartType))
            // Waits until the form has loaded the workspace's wallets and at least the two
            // categories.
            awaitMainLooper { add.chartData.walletIds.isNotEmpty() && add.chartData.categoryIds.size >= 2 }
            add.chartData.selectContent(ChartContent.Expenses)
            // An expense chart of no category is refused
            add.chartData.clearCategories()
            add.saveChart()
            // The refusal arrives as a resource text, and it is matched by its string id.
            awaitMainLooper { (add.messageFlow.value as? UiText.ResourceText)?.resId == R.string.at_least_one_category_required }
            // With the categories back, the second save goes through and sets `totalFlow`.
            add.chartData.refreshCategoryIds()
            add.saveChart()
            awaitMainLooper { add.totalFlow.value != null }
            return add.totalFlow.value!!
        }

        // `isDraft` true opens the just-saved chart as a draft.
        val pie = appViewModel(ChartEditViewModel::class.java, mapOf("chartId" to draft("PieChart"), "isDraft" to true))
        var slices = ChartData()
        pie.viewModelScope.launch { pie.chartPreviewFlow.collect { slices = it } }
        // No frame runs here, so each poll flushes Compose snapshot state before reading the
        // preview.
        awaitMainLooper { Snapshot.sendApplyNotifications(); slices.pieValues.size == 2 }
        // 10.00 + 5.50 = 15.50.
        assertEquals(0, BigDecimal("15.50").compareTo(slices.total))
        // Each name is paired with its compareTo result; both 0 means Food is 10.00 and Films is
        // 5.50, in that order.
        assertEquals(listOf("Food" to 0, "Films" to 0), slices.pieValues.map {
            it.name to it.amount.compareTo(if (it.name == "Food") BigDecimal("10.00") else BigDecimal("5.50"))
        })

        val bar = appViewModel(BarChartInfoViewModel::class.java, mapOf("chartId" to draft("BarChart"), "isDraft" to true))
        var bars: BarChartData = BarChartData.Empty
        bar.viewModelScope.launch { bar.barChartData.collect { bars = it } }
        awaitMainLooper { Snapshot.sendApplyNotifications(); bars is BarChartData.Bars }
        val points = (bars as BarChartData.Bars).points
        // One bar per day of the range, ends included: datesUntil excludes its end, hence
        // plusDays(1).
        assertEquals(bar.rangeTimeState.getDates().let { it.first().datesUntil(it.last().plusDays(1)).count() }, points.size.toLong())
        // Both of today's expenses fall on today's bar: 15.50.
        assertEquals(0, BigDecimal("15.50").compareTo(points.single { it.date == today }.amount))
        // The month before holds nothing: the chart's empty state
        bar.rangeTimeState.decreaseRangeDate()
        // A range with no spending yields Empty, not bars of zero.
        awaitMainLooper { Snapshot.sendApplyNotifications(); bars == BarChartData.Empty }

        bar.setName("Spending")
        bar.saveChart()
        // Naming and saving clears the draft flag; the wait holds until it is false.
        awaitMainLooper { !bar.isDraft.value }

        // The list drops the drafts: only the kept bar chart is left
        val list = appViewModel(ChartMainViewModel::class.java)
        var charts: List<Chart2> = emptyList()
        list.viewModelScope.launch { list.charts.collect { charts = it } }
        awaitMainLooper { charts.isNotEmpty() }
        // The pie, which was left a draft, is dropped from the list; the saved bar chart appears
        // under its new name.
        assertEquals(listOf("Spending"), charts.map { it.name })
    }
}
