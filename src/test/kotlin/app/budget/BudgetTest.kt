/*
 * Drives the budget form and list view models under Robolectric against the app's realm. It seeds
 * a workspace named with nanoTime, so earlier runs' data stays apart, selects it, walks the form
 * through its two refusals, saves a monthly food budget and reads the one row back.
 */
package app.budget

import androidx.lifecycle.viewModelScope
import app.budget.add.AddBudgetViewModel
import app.budget.ui.BudgetUiRow
import app.budget.ui.BudgetsViewModel
import app.common.CurrencyDigits
import app.common.UiText
import app.setup.RealmSyncManager
import app.wallet.Wallet2
import category.ui.CategoryUi
import com.velreto.valdato.R
import com.velreto.valdato.appViewModel
import com.velreto.valdato.awaitMainLooper
import com.velreto.valdato.budget.presentation.screen.add.components.BudgetRecurrence
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseParentCategoryDb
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

/** A budget made through its form: what its wallets spent in its categories this period, and what remains. */
@RunWith(RobolectricTestRunner::class)
class BudgetTest {

    @Test
    fun aMonthlyBudgetCountsOnlyItsCategoriesThisPeriodAndItsFormRefusesNoAmountOrNoCategory() {
        val realm = RealmSyncManager.getRealm()
        // The wallet and every expense share this currency.
        val currency = realm.query<UserSettings>().first().find()?.currency ?: CurrencyDigits.defaultCurrencyCode()
        val today = LocalDate.now()
        // One write builds the workspace, the wallet, two categories under one parent and three
        // expenses, and returns the hex ids the view models take.
        val (workspaceId, cashId, foodId) = realm.writeBlocking {
            val workspace = copyToRealm(Workspace().apply { name = "Budgets ${System.nanoTime()}" })
            val cash = copyToRealm(Wallet().apply { name = "Cash"; currencyCode = currency })
            workspace.wallets.add(cash)
            val food = copyToRealm(ExpenseCategoryDb().apply { name = "Food"; icon = "ic_groceries" })
            val fun_ = copyToRealm(ExpenseCategoryDb().apply { name = "Fun"; icon = "ic_groceries" })
            workspace.expenseParentCategories.add(
                copyToRealm(ExpenseParentCategoryDb().apply { name = "Life"; icon = "ic_groceries" })
                    .apply { expenseCategories.addAll(listOf(food, fun_)) }
            )
            // Minor units with two digits: -30.00 food today, -10.00 fun today and -5.00 food two
            // months back.
            listOf(Triple(food, -3000L, today), Triple(fun_, -1000L, today), Triple(food, -500L, today.minusMonths(2)))
                .forEach { (category, cents, date) ->
                    workspace.expenseTransactions.add(ExpenseTransactionDb().apply {
                        transactionAmount = TransactionAmountInfoDb(cents, currency, 2); this.date = date.toEpochDay()
                        wallet = cash; categories.add(category)
                    })
                }
            Triple(workspace.id.toHexString(), cash.id.toHexString(), food.id.toHexString())
        }
        // Selects the new workspace before any view model is created.
        runBlocking { SetSelectedWorkspaceId(realm)(workspaceId) }

        val add = appViewModel(AddBudgetViewModel::class.java)
        // Checks the resource id of the error that the last save set.
        fun refusedWith(message: Int) = assertEquals(message, (add.errorState.value as UiText.ResourceText).resId)
        add.formState.updateTitle("Food")
        // There is no amount yet, so the save is refused for the amount first.
        add.save()
        refusedWith(R.string.error_invalid_amount)
        add.decimalSeparatorFormatter.setAmount(BigDecimal(100))
        // With the amount set, the missing category is the next refusal.
        add.save()
        refusedWith(R.string.error_invalid_expense_categories)
        add.formState.toggleCategory(CategoryUi(foodId, 0, "Food"))
        add.formState.toggleWallet(Wallet2(cashId, "Cash", 0, currency, null))
        add.formState.updateRecurrence(BudgetRecurrence.Monthly)
        add.save()
        awaitMainLooper { add.loadingState.value }

        val budgets = appViewModel(BudgetsViewModel::class.java)
        var rows: List<BudgetUiRow> = emptyList()
        // Collects in the view model's scope and keeps the latest list.
        budgets.viewModelScope.launch { budgets.state.collect { rows = it } }
        awaitMainLooper { rows.isNotEmpty() }
        // single() also fails if the workspace shows more than one budget.
        val food = rows.single()
        // compareTo ignores scale, so 100 matches 100.00. Spent is 30 because only this month's
        // food expense counts, not fun's 10 nor the older 5, and 70 is what remains of 100.
        assertEquals(listOf(0, 0, 0), listOf(
            BigDecimal(100).compareTo(food.budgetAmount), BigDecimal(30).compareTo(food.totSpent), BigDecimal(70).compareTo(food.totAvailable),
        ))
    }
}
