/*
 * Each test instance clears WorkManager's static instances, so `getInstance` builds WorkManager
 * again for this test's app. The test sets USD in the settings and writes a Card wallet, three
 * expenses and a one-off Food budget that ended yesterday. It enqueues the budget result worker
 * once and polls until the work is finished. It then finds the notification titled with the budget
 * and checks its text, and checks that one work under the worker's unique name is waiting,
 * enqueued.
 */
package app.notifications

import android.Manifest
import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.setup.RealmSyncManager
import com.velreto.valdato.awaitMainLooper
import com.velreto.valdato.budget.data.local.db.model.Budget
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import com.velreto.valdato.transaction.data.local.db.model.amount_info.TransactionAmountInfoDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.UserSettingsRepository
import java.time.LocalDate

/** The budget results' check, run by WorkManager through the app's factory at the budget-result time. */
@RunWith(RobolectricTestRunner::class)
class BudgetResultTest {

    private val app = RuntimeEnvironment.getApplication()

    init {
        // WorkManager is made once a process, with the first app's factory: each test has an app of its own
        listOf("sDelegatedInstance", "sDefaultInstance").forEach {
            // Reflection sets both static fields to null.
            WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
    }

    @Test
    fun aBudgetThatEndedYesterdayGetsWhatItsWalletsSpentInItsCategoriesOverItsPeriod() {
        // The notification permission is granted so the worker can post.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val realm = RealmSyncManager.getRealm()
        runBlocking { UserSettingsRepository(realm, CoroutineScope(Dispatchers.Default)).saveSetting("USD") }
        val today = LocalDate.now()
        val title = "Food ${System.nanoTime()}"
        realm.writeBlocking {
            val wallet = copyToRealm(Wallet().apply { name = "Card"; currencyCode = "USD" })
            val food = copyToRealm(ExpenseCategoryDb().apply { name = "Food"; icon = "ic_groceries" })
            val fun_ = copyToRealm(ExpenseCategoryDb().apply { name = "Fun"; icon = "ic_groceries" })
            // The helper negates the cents and dates each expense the given number of days before
            // today.
            fun expense(cents: Long, daysAgo: Long, category: ExpenseCategoryDb) = copyToRealm(ExpenseTransactionDb().apply {
                transactionAmount = TransactionAmountInfoDb(-cents, "USD", 2)
                date = today.minusDays(daysAgo).toEpochDay(); this.wallet = wallet; categories.add(category)
            })
            // Food 30.00 five days ago, inside the budget's period, counts.
            expense(3000, 5, food)
            // Fun is not one of the budget's categories, so this 10.00 stays out.
            expense(1000, 5, fun_)
            // Forty days ago is before the start 31 days ago, so this 5.00 stays out.
            expense(500, 40, food)
            copyToRealm(Budget().apply {
                // 10000 cents at 2 digits is 100.00.
                this.title = title; amount = 10000; currency = "USD"; decimalDigitsCurrency = 2; recurrence = "Once"
                startDate = today.minusDays(31).toEpochDay(); endDate = today.minusDays(1).toEpochDay()
                categories.add(food); wallets.add(wallet)
            })
        }

        val request = OneTimeWorkRequest.Builder(BudgetResultWorker::class.java).build()
        WorkManager.getInstance(app).enqueue(request)
        // Polls the work's state until it reaches a finished state.
        awaitMainLooper { WorkManager.getInstance(app).getWorkInfoById(request.id).get()!!.state.isFinished }

        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .single { it.extras.getString(NotificationCompat.EXTRA_TITLE) == title }
        // 30.00 spent of the 100.00 budget.
        assertEquals("Spent $30.00 of $100.00", posted.extras.getString(NotificationCompat.EXTRA_TEXT))
        val next = WorkManager.getInstance(app).getWorkInfosForUniqueWork("worker_budget_result").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, next.state)
    }
}
