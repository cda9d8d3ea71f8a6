/*
 * Drives TransactionInsertViewModel and reads the results back through WalletsViewModel,
 * CategoryDetailViewModel, TransactionDetailViewModel and direct Realm queries. Each test seeds a
 * new selected workspace, feeds input to the insert view model and then reads the outcome. The
 * insert view model's flows are collected in its own viewModelScope so that their values can be
 * read. Each step waits on an awaitMainLooper condition over what those flows show. The server is
 * started when the instance is built, its URL is put into the valdato.api.url system property
 * before any view model exists, and it is stopped after each test.
 */
package com.velreto.valdato.transaction.presentation.screen.insert

import androidx.lifecycle.viewModelScope
import app.category.info.CategoryDetailViewModel
import app.common.UiText
import app.setup.RealmSyncManager
import app.ui.transactions.DateWithTransactionsUi
import app.wallets.list.WalletsViewModel
import category.ui.ParentCategoryUi
import com.velreto.valdato.R
import com.velreto.valdato.appViewModel
import com.velreto.valdato.awaitMainLooper
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseParentCategoryDb
import com.velreto.valdato.transaction.TransactionType
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import com.velreto.valdato.user.data.db.model.UserSettings
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import domain.SetSelectedWorkspaceId
import io.realm.kotlin.ext.query
import java.math.BigDecimal
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.mongodb.kbson.BsonObjectId
import org.robolectric.RobolectricTestRunner
import server.StandInServer
import transaction.expenseincome.ui.TransactionDetailViewModel
import wallet.WalletUi

/** Adding, editing and deleting transactions through the insert and detail view models, with the rate stand-in. */
@RunWith(RobolectricTestRunner::class)
class TransactionInsertTest {

    /**
     * Tests find their seeded objects by id, and the workspace name carries System.nanoTime(), so
     * other data already in this Realm is never matched.
     */
    private val realm = RealmSyncManager.getRealm()
    /**
     * The property is set during field initialization, before any test body builds a view model.
     * The transfer test then shapes the server's answers through setRate on server.exchangeRates.
     */
    private val server = StandInServer().start().also { System.setProperty("valdato.api.url", it.url) }

    /**
     * Runs after every test, passed or failed, so the server started for that instance is stopped.
     */
    @After
    fun stopServer() = server.stop()

    /**
     * Holds the hex strings of the seeded ObjectIds, the form in which the tests compare WalletUi
     * and category ids.
     */
    private class Seeded(val euros: String, val dollars: String, val taxi: String)

    /** A workspace of its own, selected: wallets in EUR and USD, the group Travel with Taxi; the user's currency EUR. */
    private fun seed(): Seeded {
        // Everything is seeded in one blocking transaction, so view models built afterwards see
        // the whole workspace. The block returns hex strings rather than Realm objects so the ids
        // stay usable after the write ends.
        val ids = realm.writeBlocking {
            val workspace = copyToRealm(Workspace().apply { name = "Trip ${System.nanoTime()}" })
            fun wallet(name: String, currency: String) =
                copyToRealm(Wallet().apply { this.name = name; currencyCode = currency; icon = "ic_groceries" })
            val euros = wallet("Euros", "EUR")
            val dollars = wallet("Dollars", "USD")
            workspace.wallets.addAll(listOf(euros, dollars))
            // Taxi is copied to Realm first and then added to the managed Travel parent. This
            // gives the parent and child shape that the tests flatten through
            // ParentCategoryUi.subCategories.
            val taxi = copyToRealm(ExpenseCategoryDb().apply { name = "Taxi"; icon = "ic_groceries" })
            workspace.expenseParentCategories.add(
                copyToRealm(ExpenseParentCategoryDb().apply { name = "Travel"; icon = "ic_groceries" })
                    .apply { expenseCategories.add(taxi) }
            )
            (query<UserSettings>().first().find() ?: copyToRealm(UserSettings())).currency = "EUR"
            // The order is fixed: index 0 is the workspace, then euros, dollars and taxi. The
            // Seeded constructor below relies on this order.
            listOf(workspace.id, euros.id, dollars.id, taxi.id).map { it.toHexString() }
        }
        // The new workspace is selected only after the write has committed. insertViewModel relies
        // on this when it waits for exactly the two seeded wallets.
        runBlocking { SetSelectedWorkspaceId(realm)(ids[0]) }
        return Seeded(ids[1], ids[2], ids[3])
    }

    /**
     * An empty map builds the view model for a new transaction. The edit test passes
     * transactionType and transactionId to open a stored one instead. The returned lambda reads
     * the latest wallet list that was collected.
     */
    private fun insertViewModel(arguments: Map<String, Any?> = emptyMap()): Pair<TransactionInsertViewModel, () -> List<WalletUi>> {
        val insert = appViewModel(TransactionInsertViewModel::class.java, arguments)
        var wallets = emptyList<WalletUi>()
        // walletsState is read only through this collector, so the getter returned below shows the
        // last emitted list and stays empty until the first emission.
        insert.viewModelScope.launch { insert.walletsState.collect { wallets = it } }
        // Subscribes to expenseParentCategoriesState without using its values, so the view model
        // has a collector for it while the test reads .value directly.
        insert.viewModelScope.launch { insert.expenseParentCategoriesState.collect { } }
        // The two wallets are the EUR and USD ones from seed. Waiting for them and for the
        // categories keeps the tests from picking from empty lists.
        awaitMainLooper { wallets.size == 2 && insert.expenseParentCategoriesState.value.isNotEmpty() }
        return insert to { wallets }
    }

    /**
     * Each call builds a new WalletsViewModel. A null emission is read as an empty list, so
     * balanceOf yields null until the data arrives.
     */
    private fun balances(): () -> List<WalletUi> {
        val list = appViewModel(WalletsViewModel::class.java)
        var wallets = emptyList<WalletUi>()
        list.viewModelScope.launch { list.wallets.collect { wallets = it.orEmpty() } }
        return { wallets }
    }

    /**
     * Returns null when the wallet is missing or has no final amount. Callers compare with
     * compareTo, so amounts of different scale, such as 12.50 and 12.5, count as equal.
     */
    private fun List<WalletUi>.balanceOf(id: String) = firstOrNull { it.wallet.id == id }?.amountInfo?.final?.amount

    @Test
    fun anExpenseAddedThroughTheInsertFlowLowersItsWalletsBalanceAndIsListedUnderItsCategory() {
        val seeded = seed()
        val (insert, wallets) = insertViewModel()
        insert.onWalletSelected(wallets().first { it.wallet.id == seeded.euros }.wallet)
        // The amount field takes an expression: 10+2.5 gives 12.5, the amount the EUR balance is
        // checked against below.
        insert.amountInput.text = "10+2.5"
        // Categories come grouped by parent. Flattening the subCategories of each ParentCategoryUi
        // finds Taxi by its seeded id.
        val taxi = insert.expenseParentCategoriesState.value.filterIsInstance<ParentCategoryUi>()
            .flatMap { it.subCategories }.first { it.id == seeded.taxi }
        insert.toggleExpenseCategory(taxi)
        insert.saveExpense()
        awaitMainLooper { insert.isSaving.value }

        val balances = balances()
        // A 12.5 expense from a wallet with no other transactions leaves that wallet's final
        // balance at -12.5.
        awaitMainLooper { balances().balanceOf(seeded.euros)?.compareTo(BigDecimal("-12.5")) == 0 }
        // The route arguments are passed as a map, the same way the edit and detail view models
        // receive theirs.
        val info = appViewModel(
            CategoryDetailViewModel::class.java, mapOf("categoryType" to "EXPENSES", "categoryId" to seeded.taxi)
        )
        var days: List<DateWithTransactionsUi>? = null
        info.viewModelScope.launch { info.getGroupedTransactions().collect { days = it } }
        // Transactions are grouped by date. Summing the sizes of the groups counts exactly one
        // transaction, whichever day the expense falls on.
        awaitMainLooper { days?.sumOf { it.transactions.size } == 1 }
    }

    @Test
    fun aChosenWalletStaysWhenTheWalletsChange() {
        val seeded = seed()
        val (insert, wallets) = insertViewModel()
        // The view model picks a default wallet by itself. The test waits for that choice so it
        // can then pick the other of the two.
        awaitMainLooper { insert.uiState.value.wallet != null }
        // Picking a wallet whose id differs from the default means the final assertion cannot pass
        // just because the default came back.
        val chosen = wallets().first { it.wallet.id != insert.uiState.value.wallet?.id }.wallet
        insert.onWalletSelected(chosen)
        // Renaming the EUR wallet makes the wallets flow emit a new list. Whichever wallet was
        // chosen, the selection has to survive that new list.
        realm.writeBlocking { query<Wallet>("_id == $0", BsonObjectId(seeded.euros)).first().find()!!.name = "Cash" }
        awaitMainLooper { wallets().any { it.wallet.name == "Cash" } }
        assertEquals(chosen.id, insert.uiState.value.wallet?.id)
    }

    @Test
    fun aTransferBetweenWalletsOfDifferentCurrenciesUsesTheServersRate() {
        val seeded = seed()
        // With USD at 1 and EUR at 0.5, 10 USD becomes 5 EUR, the EUR balance expected below.
        server.exchangeRates.setRate("USD", BigDecimal.ONE)
        server.exchangeRates.setRate("EUR", BigDecimal("0.5"))
        val (insert, wallets) = insertViewModel()
        insert.onTransactionsTypeTabSelected(TransactionsTypeTab.TRANSFER)
        insert.onCurrencySelected("USD")
        insert.amountInput.text = "10"
        // The USD wallet is the one debited and the EUR wallet is credited, as the balances
        // checked below show.
        insert.onExchangeWalletSelected(wallets().first { it.wallet.id == seeded.dollars }.wallet)
        insert.onDestinationWalletSelected(wallets().first { it.wallet.id == seeded.euros }.wallet)
        // Saving waits until secondaryExchangeRate is non-null, that is, until the rate from the
        // server has reached the view model.
        awaitMainLooper { insert.secondaryExchangeRate.value != null }
        insert.saveTransfer()
        awaitMainLooper { insert.isSaving.value }

        val balances = balances()
        // Both balances must hold in the same check: -10 on the USD wallet and +5 on the EUR one.
        awaitMainLooper {
            balances().balanceOf(seeded.dollars)?.compareTo(BigDecimal("-10")) == 0 &&
                balances().balanceOf(seeded.euros)?.compareTo(BigDecimal("5")) == 0
        }
    }

    @Test
    fun anExpenseNeedsAnAmountAndACategoryAndIsThenEditedAndDeleted() {
        val seeded = seed()
        val (insert, wallets) = insertViewModel()
        insert.onWalletSelected(wallets().first { it.wallet.id == seeded.euros }.wallet)
        // With neither an amount nor a category, saving reports the missing amount first.
        insert.saveExpense()
        assertEquals(R.string.amount_required, (insert.errorState.value as UiText.ResourceText).resId)
        insert.amountInput.text = "7"
        insert.saveExpense()
        // Once an amount is set, the missing category is the next error reported.
        assertEquals(R.string.category_required, (insert.errorState.value as UiText.ResourceText).resId)
        val taxi = insert.expenseParentCategoriesState.value.filterIsInstance<ParentCategoryUi>()
            .flatMap { it.subCategories }.first { it.id == seeded.taxi }
        insert.toggleExpenseCategory(taxi)
        insert.saveExpense()
        awaitMainLooper { insert.isSaving.value }
        // The new EUR wallet holds only this expense, so querying by its wallet's ObjectId, found
        // from the hex id, returns that expense.
        val id = realm.query<ExpenseTransactionDb>("wallet._id == $0", realm.query<Wallet>().find()
            .first { it.id.toHexString() == seeded.euros }.id).first().find()!!.id.toHexString()

        val arguments = mapOf("transactionType" to TransactionType.Expense.name, "transactionId" to id)
        val (edit, _) = insertViewModel(arguments)
        // Waiting until the stored 7 has loaded keeps the load from landing after the new text and
        // overwriting the 9.
        awaitMainLooper { edit.amountInput.amount.value.compareTo(BigDecimal("7")) == 0 }
        edit.amountInput.text = "9"
        edit.saveExpense()
        awaitMainLooper { edit.isSaving.value }
        val balances = balances()
        // The balance shows -9, so the edit replaced the stored 7 rather than adding another
        // expense.
        awaitMainLooper { balances().balanceOf(seeded.euros)?.compareTo(BigDecimal("-9")) == 0 }

        val detail = appViewModel(TransactionDetailViewModel::class.java, arguments)
        detail.viewModelScope.launch { detail.transaction.collect { } }
        // The transaction must have loaded before deleteTransaction is called.
        awaitMainLooper { detail.transaction.value != null }
        detail.deleteTransaction()
        // Deleting the wallet's only transaction brings its balance back to zero.
        awaitMainLooper { balances().balanceOf(seeded.euros)?.compareTo(BigDecimal.ZERO) == 0 }
    }
}
