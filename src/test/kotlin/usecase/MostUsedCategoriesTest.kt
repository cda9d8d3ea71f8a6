/*
 * Adds one expense with a rare category and three with an often-used one to the selected
 * workspace. It then reads GetMostUsedExpenseCategoriesInSelectedWorkspace and checks that the
 * often-used category ranks above the rare one. The added categories and their transactions are
 * deleted in a finally block, even when the assertion fails.
 */
package usecase

import app.setup.RealmSyncManager
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import com.velreto.valdato.user.data.db.model.UserSettings
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.ext.query
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Most used categories are counted from the transactions of the selected workspace, the most used first. */
@RunWith(RobolectricTestRunner::class)
class MostUsedCategoriesTest {

    @Test
    fun theCategoriesUsedMostComeFirst() {
        val realm = RealmSyncManager.getRealm()
        // The nanoTime suffixes make both names unique, so no other category in the Realm can
        // match them.
        val rare = "Rare ${System.nanoTime()}"
        val often = "Often ${System.nanoTime()}"
        realm.writeBlocking {
            // When no workspace is selected, or the selected id finds none, the seed falls back to
            // the first workspace and then to a new one.
            val selected = query<UserSettings>().first().find()?.workspaceId
            val workspace = selected?.let { query<Workspace>("_id == $0", it).first().find() }
                ?: query<Workspace>().first().find() ?: copyToRealm(Workspace())
            val rareCategory = copyToRealm(ExpenseCategoryDb().apply { name = rare })
            val oftenCategory = copyToRealm(ExpenseCategoryDb().apply { name = often })
            workspace.expenseTransactions.add(ExpenseTransactionDb().apply { categories.add(rareCategory) })
            repeat(3) {
                workspace.expenseTransactions.add(ExpenseTransactionDb().apply { categories.add(oftenCategory) })
            }
        }
        val useCase = GetMostUsedExpenseCategoriesInSelectedWorkspace(RuntimeEnvironment.getApplication(), realm)
        try {
            val mostUsed = runBlocking {
                // Waits up to 300 seconds for an emission that already lists the rare category.
                // Earlier emissions may not yet include the new transactions.
                withTimeout(300_000) { useCase().first { list -> list.any { it.name == rare } } }
            }
            val names = mostUsed.map { it.name }
            // Other categories can appear in the result, so only these two are kept. Their order
            // must be often (three uses) before rare (one use).
            assertEquals(listOf(often, rare), names.filter { it == often || it == rare })
        } finally {
            realm.writeBlocking {
                val categories = query<ExpenseCategoryDb>("name == $0 OR name == $1", rare, often).find()
                val ids = categories.map { it.id }
                // Each transaction is matched by whether any of its categories has one of the two
                // ids. The transactions are deleted before the categories they point to.
                query<ExpenseTransactionDb>().find().filter { t -> t.categories.any { it.id in ids } }.forEach { delete(it) }
                delete(categories)
            }
        }
    }
}
