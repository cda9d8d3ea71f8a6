/*
 * Writes a workspace with one group holding Food and Drinks, a separate Rent category and five
 * expenses, then opens the category detail view model once for Food and once for the group. The
 * workspace is selected by writing it into the user settings directly, with EUR as the currency.
 * `check` collects the grouped transactions and the summary together and waits until both match
 * the expected row count and total. The ids it is given come from the unmanaged objects;
 * copyToRealm copies their fields, the id included.
 */
package app.category.info

import androidx.lifecycle.viewModelScope
import app.money.AmountInfo
import app.setup.RealmSyncManager
import app.ui.transactions.DateWithTransactionsUi
import com.velreto.valdato.appViewModel
import com.velreto.valdato.awaitMainLooper
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseParentCategoryDb
import com.velreto.valdato.transaction.data.local.db.model.amount_info.TransactionAmountInfoDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import com.velreto.valdato.user.data.db.model.UserSettings
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.realmListOf
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal
import java.time.LocalDate

/** Category info: a category's transactions of the month, and a group's, each trimmed to the category and summed. */
@RunWith(RobolectricTestRunner::class)
class CategoryInfoTest {

    @Test
    fun aCategoryAndItsGroupShowTheirTransactionsOfTheMonthAndTheirTotal() {
        val food = ExpenseCategoryDb().apply { name = "Food" }
        val drinks = ExpenseCategoryDb().apply { name = "Drinks" }
        val group = ExpenseParentCategoryDb().apply { name = "Eat" }
        val today = LocalDate.now()
        RealmSyncManager.getRealm().writeBlocking {
            val workspace = copyToRealm(Workspace())
            // Reuses the settings object if one exists, else creates it; pointing it at the new
            // workspace selects that workspace.
            val settings = query<UserSettings>().first().find() ?: copyToRealm(UserSettings())
            settings.workspaceId = workspace.id
            settings.currency = "EUR"
            val wallet = copyToRealm(Wallet().apply { name = "Cash"; currencyCode = "EUR" })
            workspace.wallets.add(wallet)
            val rent = copyToRealm(ExpenseCategoryDb().apply { name = "Rent" })
            // `eat` is the managed group; Food and Drinks are copied in as its members, in that
            // order.
            val eat = copyToRealm(group).apply { expenseCategories.addAll(listOf(copyToRealm(food), copyToRealm(drinks))) }
            workspace.expenseParentCategories.add(eat)
            // Builds an unmanaged expense, which is stored when it is added to the workspace's
            // list; `categories` is replaced, so one expense can carry several categories.
            fun expense(cents: Long, date: LocalDate, vararg categories: ExpenseCategoryDb) = ExpenseTransactionDb().apply {
                transactionAmount = TransactionAmountInfoDb(cents, "EUR", 2)
                this.date = date.toEpochDay()
                this.wallet = wallet
                this.categories = realmListOf(*categories)
            }
            // `f` and `d` are the managed Food and Drinks, destructured in the order they were
            // added.
            val (f, d) = eat.expenseCategories
            // Food 10.00 today, Drinks 5.00 today, Food 7.00 last month, Rent 3.00 today, and 2.00
            // today in both Food and Rent.
            workspace.expenseTransactions.addAll(
                listOf(
                    expense(-1000, today, f), expense(-500, today, d), expense(-700, today.minusMonths(1), f),
                    expense(-300, today, rent), expense(-200, today, f, rent),
                )
            )
        }
        // Food this month is -10.00 and -2.00, so -12.00 over 2 rows; last month's 7.00 and the
        // Rent-only expense stay out.
        check("EXPENSES", food.id.toHexString(), "-12.00", 2)
        // The group takes Food 10.00, Drinks 5.00 and the shared 2.00 once, so -17.00 over 3 rows.
        check("PARENT_EXPENSES", group.id.toHexString(), "-17.00", 3)
    }

    /**
     * `type` and `id` reach the view model as its navigation arguments.
     */
    private fun check(type: String, id: String, total: String, rows: Int) {
        val info = appViewModel(CategoryDetailViewModel::class.java, mapOf("categoryType" to type, "categoryId" to id))
        var days: List<DateWithTransactionsUi>? = null
        var sum: AmountInfo? = null
        info.viewModelScope.launch { info.getGroupedTransactions().collect { days = it } }
        info.viewModelScope.launch { info.getSummary().collect { sum = it } }
        // Waits until the rows and the total agree together; compareTo makes the scale of the sum
        // irrelevant.
        awaitMainLooper { days?.sumOf { it.transactions.size } == rows && sum?.amount?.compareTo(BigDecimal(total)) == 0 }
        // The settings, the wallet and every amount are EUR, so the summary is too.
        assertEquals("EUR", sum!!.currency)
    }
}
