/*
 * The first test seeds a workspace with a Cash wallet, a 30.00 Food expense today and a Food
 * budget ending this month. It adds four widgets through the add-widgets view model, one at a
 * time, then reads them through the home view model with their data, reorders them and removes
 * one. Each add raises a `loading` flag; the test waits for the flag and resets it before the next
 * add. The second test stores a notification in the Room database and dismisses it from home.
 */
package app.home

import androidx.lifecycle.viewModelScope
import app.common.CurrencyDigits
import app.home.compose.HomeScreenState
import app.notification.model.RecurringSchedule
import app.notification.schedule.ScheduledSuccessNotificationRepository
import com.velreto.valdato.core.data.local.room.ValdaToDb
import org.robolectric.RuntimeEnvironment
import app.setup.RealmSyncManager
import com.velreto.valdato.appViewModel
import com.velreto.valdato.awaitMainLooper
import com.velreto.valdato.budget.data.local.db.model.Budget
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import com.velreto.valdato.home.domain.model.HomeWidget
import com.velreto.valdato.home.presentation.home_widget.widgets.shortcuts.ShortcutsForWidgetUi
import com.velreto.valdato.transaction.data.local.db.model.amount_info.TransactionAmountInfoDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import com.velreto.valdato.user.data.db.model.UserSettings
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import dashboard.widget.WidgetUi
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

/** The home dashboard: widgets added from the add screen are shown, with their data, in order; reordered and removed. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Test
    fun addedWidgetsAreShownWithTheirDataInTheirOrderAndCanBeReorderedAndRemoved() {
        val realm = RealmSyncManager.getRealm()
        // All wallets and amounts use this one code: the settings' currency, else the default
        // code.
        val currency = realm.query<UserSettings>().first().find()?.currency ?: CurrencyDigits.defaultCurrencyCode()
        val today = LocalDate.now()
        val workspaceId = realm.writeBlocking {
            val workspace = copyToRealm(Workspace().apply { name = "Home ${System.nanoTime()}" })
            val cash = copyToRealm(Wallet().apply { name = "Cash"; currencyCode = currency })
            workspace.wallets.add(cash)
            val food = copyToRealm(ExpenseCategoryDb().apply { name = "Food"; icon = "ic_groceries" })
            workspace.expenseTransactions.add(ExpenseTransactionDb().apply {
                transactionAmount = TransactionAmountInfoDb(-3000L, currency, 2); this.date = today.toEpochDay()
                wallet = cash; categories.add(food)
            })
            workspace.budgets.add(Budget().apply {
                // 1000000 at 4 digits is 100.00.
                title = "Food budget"; amount = 1000000L; this.currency = currency; decimalDigitsCurrency = 4
                // The budget ends on the last day of the current month.
                recurrence = "Monthly"; endDate = today.withDayOfMonth(today.lengthOfMonth()).toEpochDay()
                categories.add(food); wallets.add(cash)
            })
            workspace.id.toHexString()
        }
        // Both view models read the selected workspace, so it is set before they are made.
        runBlocking { SetSelectedWorkspaceId(realm)(workspaceId) }

        val add = appViewModel(app.home.widgets.HomeWidgetsViewModel::class.java)
        var budgets: List<app.budgetmodel.Budget> = emptyList()
        var wallets: List<app.wallet.Wallet2> = emptyList()
        add.viewModelScope.launch { add.budgetsList.collect { budgets = it } }
        add.viewModelScope.launch { add.walletsList.collect { wallets = it } }
        // Waits for both lists, since the selections below take their items.
        awaitMainLooper { budgets.isNotEmpty() && wallets.isNotEmpty() }
        add.selectShortcuts(listOf(ShortcutsForWidgetUi.Budgets, ShortcutsForWidgetUi.Diary))
        // Resetting the flag after each wait keeps the next wait from passing on the previous
        // add's flag.
        awaitMainLooper { add.loading.value }; add.stopLoading()
        add.selectWallets(wallets)
        awaitMainLooper { add.loading.value }; add.stopLoading()
        add.selectBudget(budgets.single())
        awaitMainLooper { add.loading.value }; add.stopLoading()
        add.loadTodayTransactions()
        awaitMainLooper { add.loading.value }; add.stopLoading()

        val home = appViewModel(app.home.compose.HomeWidgetsViewModel::class.java)
        var shown: List<WidgetUi> = emptyList()
        home.viewModelScope.launch { home.widgetsWithData.collect { shown = it } }
        // Four widgets, in the order they were added.
        awaitMainLooper { shown.size == 4 }
        assertEquals(listOf("ShortcutsWidgetUi", "WalletsWidgetUi", "BudgetUiWidget", "TransactionsWidgetUi"), shown.map { it::class.simpleName })
        val budget = shown[2] as WidgetUi.BudgetUiWidget
        // The budget counts the -30.00 Food expense as 30 spent.
        assertEquals(0, BigDecimal(30).compareTo(budget.totSpent))
        // One day group holding today's single transaction.
        assertEquals(1, (shown[3] as WidgetUi.TransactionsWidgetUi).transactions.single().transactions.size)
        assertEquals(listOf("Cash"), (shown[1] as WidgetUi.WalletsWidgetUi).walletsWithBalance.map { it.wallet.name })

        // A new view model reads them back from Realm. Move the budget first, take the wallets off
        val widgets = home.widgets.value
        // Puts the budget first and leaves out index 1, the wallets widget.
        val reordered = listOf(widgets[2], widgets[0], widgets[3])
        home.updateWidgets(reordered)
        awaitMainLooper { shown.map { it::class.simpleName } == listOf("BudgetUiWidget", "ShortcutsWidgetUi", "TransactionsWidgetUi") }
        // Removing by the budget's id takes its widget off.
        home.removeBudgetWidget(budget.id)
        awaitMainLooper { shown.map { it::class.simpleName } == listOf("ShortcutsWidgetUi", "TransactionsWidgetUi") }
        // Stored items left: the shortcuts as a list item and the transactions as a flow item.
        assertEquals(listOf(HomeWidget.HomeWidgetListItem::class, HomeWidget.HomeWidgetFlowItem::class), home.widgets.value.map { it::class })
    }

    @Test
    fun aKeptNotificationIsShownOnHomeUntilItIsDismissed() {
        // Builds the Room database on the app context; its dao feeds the repository.
        val dao = ValdaToDb.create(RuntimeEnvironment.getApplication()).notificationScheduledSuccessDao
        // A notification for today titled Rent.
        runBlocking { ScheduledSuccessNotificationRepository(dao).insert(RecurringSchedule(null, LocalDate.now(), "Rent", "Rent was added")) }
        val home = appViewModel(app.home.compose.HomeWidgetsViewModel::class.java)
        var state = HomeScreenState()
        home.viewModelScope.launch { home.uiStateFlow.collect { state = it } }
        awaitMainLooper { state.internalNotifications.any { it.title == "Rent" } }
        // Handling the notification dismisses it; the wait holds until it is gone from the state.
        home.handleNotification(state.internalNotifications.single { it.title == "Rent" })
        awaitMainLooper { state.internalNotifications.none { it.title == "Rent" } }
    }
}
