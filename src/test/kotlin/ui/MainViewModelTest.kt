/*
 * Seeds one expense in the old model inside a new workspace, then builds MainViewModel. It checks
 * that the expense reappears as an ExpenseTransactionDb with the same amount, day, category and
 * workspace, and that the old record is gone. It then checks that a daily balance row for the
 * wallet and day appears in the Room database. The wallet id ties every check to this test's own
 * data.
 */
package ui

import app.setup.RealmSyncManager
import com.velreto.valdato.appViewModel
import com.velreto.valdato.awaitMainLooper
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import com.velreto.valdato.core.data.local.room.ValdaToDb
import com.velreto.valdato.transaction.data.local.db.model.deprecated.ExpenseTransactionOld
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.ext.query
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal
import java.time.LocalDate

/** What the app's main view model starts: the old transactions' migration and the wallets' daily balances. */
@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {

    /**
     * The deprecated old model is needed to seed the data that the migration reads.
     */
    @Suppress("DEPRECATION")
    @Test
    fun theStartMigratesAnOldExpenseAndKeepsItsWalletsDailyBalance() {
        val realm = RealmSyncManager.getRealm()
        // The day is stored as an epoch-day count, the unit used both by the old and new expense
        // dates and by the balance lookup.
        val day = LocalDate.now().minusDays(3).toEpochDay()
        val walletId = realm.writeBlocking {
            val wallet = copyToRealm(Wallet().apply { name = "Purse ${System.nanoTime()}"; currencyCode = "EUR" })
            val category = copyToRealm(ExpenseCategoryDb().apply { name = "Books"; icon = "ic_groceries" })
            copyToRealm(Workspace().apply { name = "Old data" }).apply {
                wallets.add(wallet)
                expenses.add(copyToRealm(ExpenseTransactionOld().apply {
                    // -1250 at two decimal digits is -12.50, the amount the daily balance must
                    // show.
                    walletAmount = -1250; currency = "EUR"; decimalDigitsCurrency = 2; date = day
                    this.wallet = wallet; categories.add(category); title = "Novel"
                }))
            }
            wallet.id
        }

        // Building the view model is the only step taken. The migration and the balance row are
        // expected to follow from it.
        appViewModel(MainViewModel::class.java)

        fun migrated() = realm.query<ExpenseTransactionDb>().find().filter { it.wallet?.id == walletId }
        awaitMainLooper { migrated().isNotEmpty() }
        val expense = migrated().single()
        assertEquals(listOf(-1250L, day), listOf(expense.transactionAmount!!.amount, expense.date))
        assertEquals(listOf("Books"), expense.categories.map { it.name })
        assertEquals("Old data", expense.parentWorkspace.single().name)
        // The wallet's old record must be removed, not merely copied.
        assertEquals(0, realm.query<ExpenseTransactionOld>().find().count { it.wallet?.id == walletId })

        val dao = ValdaToDb.create(RuntimeEnvironment.getApplication()).dailyWalletBalanceDao
        // Opens its own Room database object for the app and looks the balance up by the wallet's
        // hex id and the epoch day.
        awaitMainLooper { runBlocking { dao.getByWalletAndDay(walletId.toHexString(), day) } != null }
        assertEquals(0, BigDecimal("-12.50").compareTo(runBlocking { dao.getByWalletAndDay(walletId.toHexString(), day) }!!.amount))
    }
}
