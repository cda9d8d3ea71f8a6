/*
 * Drives recurring expenses and incomes through their view models, the scheduling worker and the
 * recurrence calculator. Each test builds its own selected workspace, fills RecurringAddViewModel
 * by events and saves, then waits through awaitMainLooper for Realm to hold the scheduled rows for
 * the year ahead. A due row is simulated by moving the earliest one's date to today before running
 * CreateTransactionFromScheduledWorker, which should turn it into a transaction and roll the
 * schedule on, or leave the row with an error state and a Room notification. The form's validation
 * and the calculator's date rules are checked without the worker.
 */
package com.velreto.valdato.recurring_transactions

import androidx.lifecycle.viewModelScope
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.common.UiText
import app.recurring.RecurrenceRule
import app.setup.RealmSyncManager
import com.velreto.valdato.R
import com.velreto.valdato.appViewModel
import com.velreto.valdato.awaitMainLooper
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseParentCategoryDb
import com.velreto.valdato.category.data.local.db.realm.model.IncomeCategoryDb
import com.velreto.valdato.category.data.local.db.realm.model.IncomeParentCategoryDb
import com.velreto.valdato.core.data.local.room.ValdaToDb
import com.velreto.valdato.recurring_scheduled_transaction.data.model.ScheduledRecurringExpenseDb
import com.velreto.valdato.recurring_scheduled_transaction.data.model.ScheduledRecurringIncomeDb
import com.velreto.valdato.recurring_transactions.data.CreateTransactionFromScheduledWorker
import com.velreto.valdato.recurring_transactions.domain.RecurringTransactionType
import com.velreto.valdato.recurring_transactions.presentation.TransactionRecurrenceChoices
import com.velreto.valdato.recurring_transactions.presentation.screen.add.RecurringAddEvent
import com.velreto.valdato.recurring_transactions.presentation.screen.add.RecurringAddViewModel
import com.velreto.valdato.recurring_transactions.presentation.screen.info.RecurringTransactionInfoEvent
import com.velreto.valdato.recurring_transactions.presentation.screen.info.RecurringTransactionInfoState
import com.velreto.valdato.recurring_transactions.presentation.screen.info.RecurringTransactionInfoViewModel
import com.velreto.valdato.recurring_transactions.presentation.screen.main.RecurringMainViewModel
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.IncomeTransactionDb
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import domain.SetSelectedWorkspaceId
import io.realm.kotlin.ext.query
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import recurrence.DailyRecurrenceCalculator
import recurrence.MonthlyRecurrenceCalculator
import recurrence.RecurrenceCalculator
import recurrence.WeeklyRecurrenceCalculator
import recurrence.YearlyRecurrenceCalculator
import java.math.BigDecimal
import java.time.LocalDate
import java.time.MonthDay

/** Recurring expenses and incomes: made through their form, scheduled a year ahead, turned into transactions by the worker. */
@RunWith(RobolectricTestRunner::class)
class RecurringTransactionsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val realm = RealmSyncManager.getRealm()
    /**
     * Taken once per test instance; every expected date is built from it, so the schedules follow
     * the day the suite runs.
     */
    private val today = LocalDate.now()

    init {
        // WorkManager is made once a process, with the first app's factory: each test has an app of its own
        listOf("sDelegatedInstance", "sDefaultInstance").forEach {
            WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
    }

    /** A workspace of its own, selected, with a USD wallet and one expense and one income category; their ids. */
    private fun workspace(): Triple<String, String, String> {
        // Everything is made in one write and returned as hex ids, so rows can be matched by id
        // after the write ends.
        val ids = realm.writeBlocking {
            val workspace = copyToRealm(Workspace().apply { name = "Bills ${System.nanoTime()}" })
            val wallet = copyToRealm(Wallet().apply { name = "Bank"; currencyCode = "USD"; icon = "ic_groceries" })
            workspace.wallets.add(wallet)
            val rent = copyToRealm(ExpenseCategoryDb().apply { name = "Rent"; icon = "ic_groceries" })
            workspace.expenseParentCategories.add(
                copyToRealm(ExpenseParentCategoryDb().apply { name = "Home"; icon = "ic_groceries" }).apply { expenseCategories.add(rent) }
            )
            val salary = copyToRealm(IncomeCategoryDb().apply { name = "Salary"; icon = "ic_groceries" })
            workspace.incomeParentCategories.add(
                copyToRealm(IncomeParentCategoryDb().apply { name = "Work"; icon = "ic_groceries" }).apply { incomeCategories.add(salary) }
            )
            listOf(workspace.id, wallet.id, rent.id, salary.id).map { it.toHexString() }
        }
        // Only the wallet and the two category ids are returned; the workspace is used here to
        // select it.
        runBlocking { SetSelectedWorkspaceId(realm)(ids[0]) }
        return Triple(ids[1], ids[2], ids[3])
    }

    private fun add(type: RecurringTransactionType, title: String, amount: String, recurrence: TransactionRecurrenceChoices,
                    walletId: String?, categoryId: String?): RecurringAddViewModel {
        // Events follow the order the form is filled; wallet and category are picked only once
        // their lists hold the wanted id, since first() on a list without it would throw.
        val add = appViewModel(RecurringAddViewModel::class.java)
        add.onEvent(RecurringAddEvent.TypeChanged(type))
        add.onEvent(RecurringAddEvent.TitleChanged(title))
        add.onEvent(RecurringAddEvent.AmountChanged(amount))
        add.onEvent(RecurringAddEvent.RecurrenceSelected(recurrence))
        if (walletId != null) {
            awaitMainLooper { add.wallets.value.any { it.id == walletId } }
            add.onEvent(RecurringAddEvent.WalletSelected(add.wallets.value.first { it.id == walletId }))
        }
        if (categoryId != null) {
            awaitMainLooper { add.categories.value.any { it.id == categoryId } }
            add.onEvent(RecurringAddEvent.CategorySelected(categoryId))
        }
        // Save is sent whatever the input, so refused input goes through this same path; callers
        // then wait for saved or read message.
        add.onEvent(RecurringAddEvent.Save)
        return add
    }

    /**
     * The info view model is given the type's name and the recurring transaction's hex id.
     */
    private fun info(type: RecurringTransactionType, id: String): RecurringTransactionInfoViewModel =
        appViewModel(RecurringTransactionInfoViewModel::class.java, mapOf("type" to type.name, "id" to id))

    private fun runWorker(): WorkInfo {
        val request = OneTimeWorkRequest.Builder(CreateTransactionFromScheduledWorker::class.java).build()
        WorkManager.getInstance(app).enqueue(request)
        var info: WorkInfo? = null
        awaitMainLooper {
            info = WorkManager.getInstance(app).getWorkInfoById(request.id).get()
            // Only a finished state ends this wait; a worker that asked to retry would keep it
            // polling.
            info!!.state.isFinished
        }
        return info!!
    }

    /**
     * Filtered in memory by the wallet's hex id, so rows from other tests' workspaces are left
     * out.
     */
    private fun expenses(walletId: String) =
        realm.query<ExpenseTransactionDb>().find().filter { it.wallet?.id?.toHexString() == walletId }

    @Test
    fun aMonthlyExpenseMadeTodayIsAddedTodayScheduledForAYearListedWithItsTotalsAndDeletedFromItsInfo() {
        val (wallet, rent, _) = workspace()
        val add = add(RecurringTransactionType.Expense, "Rent", "100", TransactionRecurrenceChoices.Monthly, wallet, rent)
        awaitMainLooper { add.saved.value }

        val main = appViewModel(RecurringMainViewModel::class.java)
        awaitMainLooper { main.state.value.any { it.recurringTransaction.title == "Rent" } }
        val listed = main.state.value.single { it.recurringTransaction.title == "Rent" }
        // Today's occurrence is added on save, so the next one listed is a month after today.
        assertEquals(today.plusMonths(1), listed.nextRecurrence)

        val info = info(RecurringTransactionType.Expense, listed.recurringTransaction.id)
        var state = RecurringTransactionInfoState()
        info.viewModelScope.launch { info.state.collect { state = it } }
        // Monthly for a year gives twelve scheduled rows, one per month group, plus today's past
        // transaction.
        awaitMainLooper { state.scheduledTransactions.size == 12 && state.pastTransactions.isNotEmpty() }
        // The scheduled dates are today plus 1 through 12 months, each alone in its month's group.
        assertEquals((1..12L).map { today.plusMonths(it) }, state.scheduledTransactions.flatMap { it.scheduledTransactions }.map { it.date })
        assertTrue(state.scheduledTransactions.all { it.scheduledTransactions.single().date.month == it.yearMonth.month })
        // Twelve occurrences of 100 make 1200; compareTo ignores the BigDecimal's scale, so 1200
        // and 1200.00 count as equal.
        assertEquals(0, BigDecimal(1200).compareTo(state.totalAmount!!.amount))
        assertEquals(listOf(today), state.pastTransactions.map { it.date })
        assertEquals(listOf("Rent"), state.recurringTransaction!!.categories.map { it.name })

        info.onEvent(RecurringTransactionInfoEvent.DeleteRecurringTransaction)
        awaitMainLooper { main.state.value.none { it.recurringTransaction.title == "Rent" } }
        // Deleting removes every scheduled row for this wallet but keeps the expense made on save.
        assertEquals(0, realm.query<ScheduledRecurringExpenseDb>().find().count { it.wallet?.id?.toHexString() == wallet })
        assertEquals(1, expenses(wallet).size)
    }

    @Test
    fun aDueScheduledExpenseBecomesAnExpenseOnceAndTheScheduleRollsOnByOne() {
        val (wallet, rent, _) = workspace()
        val add = add(RecurringTransactionType.Expense, "Gym", "30", TransactionRecurrenceChoices.Weekly, wallet, rent)
        awaitMainLooper { add.saved.value }
        fun scheduled() = realm.query<ScheduledRecurringExpenseDb>().find().filter { it.wallet?.id?.toHexString() == wallet }
        // Weekly for a year gives 52 scheduled rows, and the save adds one expense for today.
        awaitMainLooper { scheduled().size == 52 && expenses(wallet).size == 1 }
        // A week on: the first scheduled one is due
        realm.writeBlocking { findLatest(scheduled().minBy { it.date!! })!!.date = today.toEpochDay() }
        // Read before the worker runs, so the row added by the roll-on can be checked against it.
        val lastBefore = scheduled().maxOf { it.date!! }

        assertEquals(WorkInfo.State.SUCCEEDED, runWorker().state)
        assertEquals(2, expenses(wallet).size)
        assertEquals(52, scheduled().size)
        assertTrue(scheduled().none { it.date == today.toEpochDay() })
        // The due row became an expense and a new row one week after the former last keeps the
        // count at 52.
        assertEquals(LocalDate.ofEpochDay(lastBefore).plusWeeks(1).toEpochDay(), scheduled().maxOf { it.date!! })
        // The success notification is stored in Room, and its message is expected to begin with
        // the title.
        val notified = runBlocking { ValdaToDb.create(app).notificationScheduledSuccessDao.observeAll().first() }
        assertTrue(notified.any { it.message.startsWith("Gym") })

        // A second run with nothing due adds no expense, so a scheduled row becomes a transaction
        // once only.
        runWorker()
        assertEquals(2, expenses(wallet).size)
    }

    @Test
    fun aDueScheduledExpenseWithoutAWalletIsLeftWithAWalletErrorAndTheErrorIsKept() {
        val (wallet, rent, _) = workspace()
        val add = add(RecurringTransactionType.Expense, "Phone", "20", TransactionRecurrenceChoices.Monthly, wallet, rent)
        awaitMainLooper { add.saved.value }
        // Rows are matched through their parent's wallet, since the due row's own wallet is
        // cleared below.
        fun scheduled() = realm.query<ScheduledRecurringExpenseDb>().find().filter { it.title == "Phone" && it.parentRecurring.single().wallet?.id?.toHexString() == wallet }
        awaitMainLooper { scheduled().size == 12 }
        // Due today but with no wallet, the row cannot become an expense.
        realm.writeBlocking { findLatest(scheduled().minBy { it.date!! })!!.apply { date = today.toEpochDay(); this.wallet = null } }

        runWorker()
        assertEquals(1, expenses(wallet).size)
        // The row stays at today's date with its state set to WalletError instead of being
        // consumed, and only the expense from the save exists.
        assertEquals("WalletError", scheduled().single { it.date == today.toEpochDay() }.state)
        val errors = runBlocking { ValdaToDb.create(app).notificationScheduledErrorDao.observeAll().first() }
        assertTrue(errors.any { it.message.contains("Phone") && it.transactionType == "Expense" })
    }

    @Test
    fun aWeeklyIncomeStartingNextWeekIsScheduledFromItsStartAndBecomesAnIncomeWhenDue() {
        val (wallet, _, salary) = workspace()
        val add = appViewModel(RecurringAddViewModel::class.java)
        // Starting a week from today with an interval of 2 on a weekly rule gives 26 occurrences
        // in a year.
        add.onEvent(RecurringAddEvent.StartDateSelected(today.plusDays(7)))
        add.onEvent(RecurringAddEvent.IntervalSelected(2))
        add.onEvent(RecurringAddEvent.TypeChanged(RecurringTransactionType.Income))
        add.onEvent(RecurringAddEvent.TitleChanged("Pay"))
        // The amount uses a comma as decimal separator; the save still goes through.
        add.onEvent(RecurringAddEvent.AmountChanged("1000,50"))
        add.onEvent(RecurringAddEvent.RecurrenceSelected(TransactionRecurrenceChoices.Weekly))
        awaitMainLooper { add.wallets.value.isNotEmpty() && add.categories.value.any { it.id == salary } }
        add.onEvent(RecurringAddEvent.WalletSelected(add.wallets.value.first { it.id == wallet }))
        add.onEvent(RecurringAddEvent.CategorySelected(salary))
        add.onEvent(RecurringAddEvent.Save)
        awaitMainLooper { add.saved.value }

        fun scheduled() = realm.query<ScheduledRecurringIncomeDb>().find().filter { it.wallet?.id?.toHexString() == wallet }
        fun incomes() = realm.query<IncomeTransactionDb>().find().filter { it.wallet?.id?.toHexString() == wallet }
        awaitMainLooper { scheduled().isNotEmpty() }
        // The start is a week away, so nothing is due and no income is made on save.
        assertEquals(0, incomes().size)
        assertEquals(today.plusDays(7).toEpochDay(), scheduled().minOf { it.date!! })
        assertEquals(26, scheduled().size)

        realm.writeBlocking { findLatest(scheduled().minBy { it.date!! })!!.date = today.toEpochDay() }
        runWorker()
        assertEquals(1, incomes().size)
        // After the due row becomes an income the schedule is back at 26.
        assertEquals(26, scheduled().size)
    }

    @Test
    fun theFormRefusesAnEmptyNameAnAmountThatIsNotPositiveAndNoWalletAndSavesNothing() {
        val (wallet, rent, _) = workspace()
        // The count is taken first so the end check shows no refused input added a row.
        val before = realm.query<ScheduledRecurringExpenseDb>().count().find()
        // Each case breaks one rule, empty title, zero amount, non-numeric amount or no wallet,
        // and expects its own message.
        listOf(
            Triple("", "10", wallet) to R.string.error_empty_name,
            Triple("Water", "0", wallet) to R.string.error_invalid_amount,
            Triple("Water", "ten", wallet) to R.string.error_invalid_amount,
            Triple("Water", "10", null) to R.string.wallet_required,
        ).forEach { (input, error) ->
            val add = add(RecurringTransactionType.Expense, input.first, input.second, TransactionRecurrenceChoices.Daily, input.third, rent)
            // The error comes back as a string resource and is compared by its id; saved stays
            // false.
            assertEquals(error, (add.message.value as UiText.ResourceText).resId)
            assertEquals(false, add.saved.value)
        }
        assertEquals(before, realm.query<ScheduledRecurringExpenseDb>().count().find())
    }

    @Test
    fun theRecurrenceRulesKeepTheDayOfMonthAndTheLeapDayAndStopAtTheEndDate() {
        val calculator = RecurrenceCalculator(
            DailyRecurrenceCalculator(), WeeklyRecurrenceCalculator(), MonthlyRecurrenceCalculator(), YearlyRecurrenceCalculator()
        )
        // Monthly on day 31 from 31 January: months without a 31st fall to their last day, the
        // others keep 31.
        val endOfMonth = RecurrenceRule.MonthlyRecurrence(LocalDate.of(2027, 1, 31), 1, 31)
        assertEquals(
            listOf(LocalDate.of(2027, 2, 28), LocalDate.of(2027, 3, 31), LocalDate.of(2027, 4, 30), LocalDate.of(2027, 5, 31)),
            calculator.occurrences(endOfMonth, LocalDate.of(2027, 1, 31), LocalDate.of(2027, 5, 31), false),
        )
        // The next date after 31 January is 28 February, not a day in March.
        assertEquals(LocalDate.of(2027, 2, 28), calculator.nextOccurrence(endOfMonth, LocalDate.of(2027, 1, 31)))

        // Anchored on 29 February: non-leap years give 28 February, and 2028, a leap year, gives
        // 29 again, inside the end date of 1 March 2028.
        val leapDay = RecurrenceRule.YearlyRecurrence(LocalDate.of(2024, 2, 29), 1, MonthDay.of(2, 29))
        assertEquals(
            listOf(LocalDate.of(2025, 2, 28), LocalDate.of(2026, 2, 28), LocalDate.of(2027, 2, 28), LocalDate.of(2028, 2, 29)),
            calculator.occurrences(leapDay, LocalDate.of(2024, 2, 29), LocalDate.of(2028, 3, 1), false),
        )

        // Every other day from the 1st; the start day itself counts only with `left`, and nothing after the end date
        val daily = RecurrenceRule.DailyRecurrence(LocalDate.of(2027, 3, 1), 2)
        // Every other day from 1 March to 6 March gives 1, 3 and 5 with the start day; the next,
        // 7, lies past the end.
        assertEquals(listOf(1, 3, 5), calculator.occurrences(daily, LocalDate.of(2027, 3, 1), LocalDate.of(2027, 3, 6), true).map { it.dayOfMonth })
        assertEquals(listOf(3, 5), calculator.occurrences(daily, LocalDate.of(2027, 3, 1), LocalDate.of(2027, 3, 6), false).map { it.dayOfMonth })
    }
}
