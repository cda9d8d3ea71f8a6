/*
 * Seeds a new workspace with two wallets, one category, two expenses, an income and a transfer,
 * selects it, and drives the diary view model. The grouped days are collected into a local list.
 * `awaitRows` polls the main looper, flushing Compose state on each round, until the row count
 * matches. Each filter change (wallet, transaction type, date range) is followed by such a wait
 * before the asserts. The range the view model starts with holds only today's three rows, and the
 * expense from two years back shows only once the range is widened.
 */
package app.budget.diary

import androidx.compose.runtime.snapshots.Snapshot
import androidx.lifecycle.viewModelScope
import app.common.CurrencyDigits
import app.setup.RealmSyncManager
import app.ui.transactions.DateWithTransactionsUi
import app.ui.transactions.TransferUi
import app.wallet.Wallet2
import com.velreto.valdato.appViewModel
import com.velreto.valdato.awaitMainLooper
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseParentCategoryDb
import com.velreto.valdato.core.presentation.component.filter_box.FilteredTransactions
import com.velreto.valdato.transaction.data.local.db.model.amount_info.TransactionAmountInfoDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.IncomeTransactionDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.TransferTransactionDb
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

/** The diary: the selected workspace's transactions of the range by day, with their total, narrowed by its filters. */
@RunWith(RobolectricTestRunner::class)
class DiaryTest {

    @Test
    fun theMonthIsListedByDayWithItsTotalAndTheWalletTypeAndRangeFiltersNarrowIt() {
        val realm = RealmSyncManager.getRealm()
        // Every wallet and amount below uses this one code: the stored settings' currency if there
        // is one, else the default code.
        val currency = realm.query<UserSettings>().first().find()?.currency ?: CurrencyDigits.defaultCurrencyCode()
        val today = LocalDate.now()
        // Amounts are whole cents at two digits, so amount(-1000) is -10.00.
        fun amount(cents: Long) = TransactionAmountInfoDb(cents, currency, 2)
        // The write returns the two ids as hex strings, so they can be used after the transaction
        // has closed.
        val (workspaceId, cashId) = realm.writeBlocking {
            // The nanoTime suffix keeps this workspace's name apart from workspaces written on
            // other runs.
            val workspace = copyToRealm(Workspace().apply { name = "Diary ${System.nanoTime()}" })
            val cash = copyToRealm(Wallet().apply { name = "Cash"; currencyCode = currency })
            val bank = copyToRealm(Wallet().apply { name = "Bank"; currencyCode = currency })
            workspace.wallets.addAll(listOf(cash, bank))
            val food = copyToRealm(ExpenseCategoryDb().apply { name = "Food"; icon = "ic_groceries" })
            workspace.expenseParentCategories.add(
                copyToRealm(ExpenseParentCategoryDb().apply { name = "Eat"; icon = "ic_groceries" }).apply { expenseCategories.add(food) }
            )
            // Today's Cash expense of 10.00 is one of the three rows in the starting range.
            workspace.expenseTransactions.add(ExpenseTransactionDb().apply {
                transactionAmount = amount(-1000); date = today.toEpochDay(); wallet = cash; categories.add(food)
            })
            workspace.expenseTransactions.add(ExpenseTransactionDb().apply {
                // This expense of 9.00 is two years back, outside the starting range; it returns
                // only when the range reaches three years back.
                transactionAmount = amount(-900); date = today.minusYears(2).toEpochDay(); wallet = cash; categories.add(food)
            })
            workspace.incomeTransactions.add(IncomeTransactionDb().apply {
                // Income of 50.00, in Bank.
                transactionAmount = amount(5000); date = today.toEpochDay(); wallet = bank
            })
            workspace.transferTransactions.add(TransferTransactionDb().apply {
                // Transfer of 3.00 from Cash to Bank; since Cash is its source, the Cash filter
                // keeps it.
                transactionAmount = amount(300); date = today.toEpochDay(); walletFrom = cash; walletTo = bank
            })
            workspace.id.toHexString() to cash.id.toHexString()
        }
        // The diary reads the selected workspace, so the workspace is selected before the view
        // model is made.
        runBlocking { SetSelectedWorkspaceId(realm)(workspaceId) }

        val diary = appViewModel(DashboardViewModel::class.java)
        var days: List<DateWithTransactionsUi> = emptyList()
        // Collecting in the view model's own scope keeps `days` at the latest grouping, which the
        // polls below read.
        diary.viewModelScope.launch { diary.groupedTransactions.collect { days = it } }
        // The filters are Compose state, which the screen's frames apply; here the test applies them
        fun awaitRows(count: Int) = awaitMainLooper { Snapshot.sendApplyNotifications(); days.sumOf { it.transactions.size } == count }

        // Three rows, all today: the expense, the income and the transfer.
        awaitRows(3)
        assertEquals(listOf(today), days.map { it.date })
        // The income less the expense: a transfer between two of the workspace's wallets moves nothing
        assertEquals(0, BigDecimal("40.00").compareTo(diary.uiState.value.balance!!.amount))

        // Narrowing to Cash drops the Bank income and leaves the expense and the transfer: 2 rows.
        diary.filterState.toggleWallet(Wallet2(cashId, "Cash", 0, currency, null))
        awaitRows(2)
        // The transfer stays as a TransferUi row.
        assertEquals(1, days.single().transactions.count { it is TransferUi })
        // Expenses only: the transfer goes, leaving 1 row.
        diary.filterState.selectTransactions(FilteredTransactions.ExpenseTransactions)
        awaitRows(1)
        // Three years back to today brings back the two-year-old expense: 2 rows on two days.
        diary.filterState.selectDates(listOf(today.minusYears(3), today))
        awaitRows(2)
        // The days come newest first.
        assertEquals(listOf(today, today.minusYears(2)), days.map { it.date })
        // A range wholly before every transaction leaves no rows.
        diary.filterState.selectDates(listOf(today.minusYears(5), today.minusYears(4)))
        awaitRows(0)
    }
}
