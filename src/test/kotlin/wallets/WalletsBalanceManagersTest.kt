/*
 * Checks, on an in-memory Realm and an in-memory Room database, that the final and daily balance
 * managers write one wallet's balances and that the daily rows follow a later deletion. Both
 * managers start with refresh on one scope, the test waits on Room flows until the expected rows
 * appear, and everything is closed in finally.
 */
package wallets

import android.app.Application
import androidx.room.Room
import app.setup.RealmSyncManager
import app.wallet.balance.WalletFinalBalanceRepository
import com.velreto.valdato.core.data.local.room.ValdaToDb
import com.velreto.valdato.transaction.data.local.db.model.amount_info.TransactionAmountInfoDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.IncomeTransactionDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.OpeningBalanceDb
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.ext.query
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletsBalanceManagersTest {

    /**
     * Builds a EUR amount with 2 decimal digits, so the unscaled 2550 reads as 25.50.
     */
    private fun amount(value: Long) = TransactionAmountInfoDb().apply {
        amount = value
        currency = "EUR"
        decimalDigitsCurrency = 2
    }

    @Test
    fun managersKeepFinalAndDailyBalancesInRoom() = runBlocking {
        // A fresh in-memory Realm built from the app's schema classes, separate from the Realm the
        // app uses.
        val realm = Realm.open(
            RealmConfiguration.Builder(RealmSyncManager.schemaClasses)
                .inMemory()
                .directory(System.getProperty("java.io.tmpdir"))
                .name("wallets-balance-managers-test")
                .build()
        )
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ValdaToDb::class.java).build()
        // SupervisorJob keeps a failure in one manager's collection from cancelling the other's.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        try {
            // Movements: an opening balance of 100.00 on day 100, an expense of 25.50 and an
            // income of 5.00 on day 101, and an expense of -10.00 on day 103.
            val walletId = realm.write {
                val wallet = copyToRealm(Wallet().apply { name = "Cash"; currencyCode = "EUR" })
                copyToRealm(OpeningBalanceDb().apply {
                    this.wallet = wallet; amount = 10000; currency = "EUR"; decimalDigitsCurrency = 2; date = 100
                })
                copyToRealm(ExpenseTransactionDb().apply { this.wallet = wallet; transactionAmount = amount(2550); date = 101 })
                copyToRealm(IncomeTransactionDb().apply { this.wallet = wallet; transactionAmount = amount(500); date = 101 })
                // Stored negative, but the daily manager takes the absolute value and subtracts
                // it, so day 103 ends at 79.50 - 10.00 = 69.50.
                copyToRealm(ExpenseTransactionDb().apply { this.wallet = wallet; transactionAmount = amount(-1000); date = 103 })
                wallet.id.toHexString()
            }

            WalletsFinalBalanceManager(realm, WalletFinalBalanceRepository(realm), db.walletBalanceDao, scope, Dispatchers.IO).refresh()
            WalletsDailyBalanceManager(realm, db.dailyWalletBalanceDao, scope, Dispatchers.IO).refresh()

            // Bounds all the waits below, so a manager that never writes fails the test instead of
            // hanging it.
            withTimeout(300_000) {
                // Skips the empty first emission and waits until the final balance row is written.
                val final = db.walletBalanceDao.observeAll().filter { it.isNotEmpty() }.first().single()
                assertEquals(walletId, final.walletId)
                assertEquals(0, BigDecimal("69.50").compareTo(final.balance))

                // Waits until all three days are written: 100.00, then 100.00 - 25.50 + 5.00 =
                // 79.50, then 69.50.
                val days = db.dailyWalletBalanceDao.observeBalanceRange(walletId, 0, 1000).filter { it.size == 3 }.first()
                assertEquals(listOf(100L, 101L, 103L), days.map { it.epochDay })
                // toPlainString compares the values as written, scale included.
                assertEquals(
                    listOf(BigDecimal("100.00"), BigDecimal("79.50"), BigDecimal("69.50")).map { it.toPlainString() },
                    days.map { it.amount.toPlainString() }
                )

                // The only movement of a day deleted: that day keeps no balance
                realm.write { delete(query<ExpenseTransactionDb>("date == 103").find()) }
                // The day-103 row is deleted because that day has no movements left, while days
                // 100 and 101 keep their rows.
                val left = db.dailyWalletBalanceDao.observeBalanceRange(walletId, 0, 1000).filter { it.size == 2 }.first()
                assertEquals(listOf(100L, 101L), left.map { it.epochDay })
            }
        } finally {
            // The scope is cancelled first, so no collection is still writing when Room and Realm
            // close.
            scope.cancel()
            db.close()
            realm.close()
        }
    }
}
