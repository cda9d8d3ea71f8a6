/*
 * Drives the model-transaction form and the models screen view models end to end on Robolectric,
 * against the app's Realm and a StandInServer. Each test builds its own workspace with one wallet
 * and one category, saves a model expense through ModelTransactionViewModel, then builds
 * ModelMainViewModel and inserts the model as a transaction. Results are checked in the screen's
 * state and in the workspace's stored expenses.
 */
package app.model

import androidx.lifecycle.viewModelScope
import app.common.CurrencyDigits
import app.common.UiText
import app.modeltransaction.edit.ModelAddAction
import app.modeltransaction.edit.ModelTransactionViewModel
import app.setup.RealmSyncManager
import app.wallet.Wallet2
import category.ui.CategoryUi
import com.velreto.valdato.R
import com.velreto.valdato.appViewModel
import com.velreto.valdato.awaitMainLooper
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseParentCategoryDb
import com.velreto.valdato.model_transaction.presentation.screen.main.ModelMainEvent
import com.velreto.valdato.model_transaction.presentation.screen.main.ModelMainState
import com.velreto.valdato.model_transaction.presentation.screen.main.ModelMainViewModel
import com.velreto.valdato.user.data.db.model.UserSettings
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import domain.SetSelectedWorkspaceId
import io.realm.kotlin.ext.query
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInServer
import java.math.BigDecimal

/**
 * A model expense made through its form, then used from the models screen: the expense lands in its wallet, unless
 * its currency has no rate to the wallet's.
 */
@RunWith(RobolectricTestRunner::class)
class ModelsTest {

    /**
     * The server starts as the test instance is built and its url goes into the valdato.api.url
     * property, so it is set before the test creates any view model or opens Realm.
     */
    private val server = StandInServer().start().also { System.setProperty("valdato.api.url", it.url) }

    /**
     * JUnit builds a new instance for each test method, so each test starts and stops its own
     * server.
     */
    @After
    fun stopServer() = server.stop()

    private val realm by lazy { RealmSyncManager.getRealm() }
    /**
     * Falls back to the default currency code when no UserSettings is stored, so the wallet and
     * the model share one currency.
     */
    private val currency by lazy { realm.query<UserSettings>().first().find()?.currency ?: CurrencyDigits.defaultCurrencyCode() }

    /** A new workspace, selected, with the wallet Cash in the user's currency and the expense category Food. */
    private fun workspaceWithCashAndFood(): Triple<String, String, String> {
        // The name carries System.nanoTime(), so workspaces from earlier tests in the same Realm
        // stay apart; expensesOf finds them by the Models prefix and then by id.
        val ids = realm.writeBlocking {
            val workspace = copyToRealm(Workspace().apply { name = "Models ${System.nanoTime()}" })
            val cash = copyToRealm(Wallet().apply { name = "Cash"; currencyCode = currency })
            workspace.wallets.add(cash)
            val food = copyToRealm(ExpenseCategoryDb().apply { name = "Food"; icon = "ic_groceries" })
            workspace.expenseParentCategories.add(
                copyToRealm(ExpenseParentCategoryDb().apply { name = "Life"; icon = "ic_groceries" }).apply { expenseCategories.add(food) }
            )
            Triple(workspace.id.toHexString(), cash.id.toHexString(), food.id.toHexString())
        }
        // The new workspace is selected before any view model is built, so they read its wallet,
        // category and models.
        runBlocking { SetSelectedWorkspaceId(realm)(ids.first) }
        return ids
    }

    /**
     * single fails when the id matches no workspace or more than one.
     */
    private fun expensesOf(workspaceId: String) =
        realm.query<Workspace>("name BEGINSWITH 'Models'").find().single { it.id.toHexString() == workspaceId }.expenseTransactions

    /**
     * Saves the form's model with the category Food, the wallet Cash and [amount], then uses it from the models screen
     * (the workspace's one model expense); the screen's state once [done] holds.
     */
    private fun saveAndUse(
        add: ModelTransactionViewModel, cashId: String, foodId: String, amount: String, done: (ModelMainState) -> Boolean
    ): ModelMainState {
        // The form is filled through its sub-states rather than events: the Food category, the
        // Cash wallet and the amount.
        add.getCategories().toggleCategory(CategoryUi(foodId, 0, "Food"))
        add.getWallets().select(Wallet2(cashId, "Cash", 0, currency, null))
        add.getAmountInput().setAmount(BigDecimal(amount))
        add.onEvent(ModelAddAction.OnSaveModel)
        // goBack in the form's state is taken as the sign that the model was saved.
        awaitMainLooper { add.getUiStateFlow().value.goBack }

        val models = appViewModel(ModelMainViewModel::class.java)
        var state = ModelMainState()
        // The state is copied from the flow into a local var so awaitMainLooper can poll it.
        models.viewModelScope.launch { models.state.collect { state = it } }
        awaitMainLooper { state.modelExpenses.isNotEmpty() }
        // single() also checks that the workspace has exactly one model expense.
        models.onEvent(ModelMainEvent.InsertTransaction(state.modelExpenses.single()))
        awaitMainLooper { done(state) }
        return state
    }

    @Test
    fun aModelExpenseNeedsATitleAndACategoryAndUsingItAddsTheExpenseToItsWallet() {
        val (workspaceId, cashId, foodId) = workspaceWithCashAndFood()

        // modelType set to Expense opens the form for an expense model.
        val add = appViewModel(ModelTransactionViewModel::class.java, mapOf("modelType" to "Expense"))
        fun refusedWith(message: Int) =
            awaitMainLooper { (add.getUiStateFlow().value.errorMessage as? UiText.ResourceText)?.resId == message }
        // Order matters: an empty form is refused for its title first, and once it has a title it
        // is refused for missing categories.
        add.onEvent(ModelAddAction.OnSaveModel)
        refusedWith(R.string.empty_model_title_msg)
        add.onEvent(ModelAddAction.OnTitleChange("Lunch"))
        add.onEvent(ModelAddAction.OnSaveModel)
        refusedWith(R.string.empty_categories_details_message)
        // A snackbar message is the screen's signal that the transaction was inserted.
        val state = saveAndUse(add, cashId, foodId, "12.50") { it.snackbarMessage != null }
        assertEquals("Lunch", state.modelExpenses.single().title)
        val expense = expensesOf(workspaceId).single()
        assertEquals(cashId, expense.wallet!!.id.toHexString())
        val stored = expense.transactionAmount!!
        // compareTo ignores scale, so the check holds however many digits the stored value
        // carries; the expense is expected with a negative sign.
        assertEquals(0, BigDecimal("-12.50").compareTo(BigDecimal.valueOf(stored.amount, stored.decimalDigitsCurrency)))
        assertTrue(expense.categories.single().id.toHexString() == foodId)
    }

    @Test
    fun aModelInACurrencyThatHasNoRateIsNotRecordedButOpensForEditing() {
        val (workspaceId, cashId, foodId) = workspaceWithCashAndFood()
        val add = appViewModel(ModelTransactionViewModel::class.java, mapOf("modelType" to "Expense"))
        add.onEvent(ModelAddAction.OnTitleChange("Trip"))
        // The server has no rate for this currency and none is kept
        add.onEvent(ModelAddAction.OnCurrencyChange("NZD"))
        // Instead of a snackbar, the screen sets goToEditTransaction, which is the path that sends
        // the model back for editing.
        saveAndUse(add, cashId, foodId, "20") { it.goToEditTransaction != null }
        // No expense was written to the workspace.
        assertTrue(expensesOf(workspaceId).isEmpty())
    }
}
