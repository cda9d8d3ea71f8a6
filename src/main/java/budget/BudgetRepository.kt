/*
 * Reads and writes budgets in Realm. Reads are flows that emit again on each database change and
 * map stored objects to BudgetModel with the context. insertBudget either creates a budget linked
 * to a workspace or updates an existing one, in a single write transaction.
 */
package budget

import android.content.Context
import app.budget.model.BudgetInput
import app.budgetmodel.Budget as BudgetModel
import app.common.EntityId
import app.common.create
import com.velreto.valdato.budget.data.local.db.model.Budget
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmUUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import money.decimal.toUnscaledLong

/** The budgets kept in Realm: the premium status counts them, the budget screens read and save them. */
class BudgetRepository(private val realm: Realm, private val context: Context) {

    fun observeCount(): Flow<Long> = realm.query<Budget>().count().asFlow()

    /**
     * The id must be a UUID string for RealmUUID.from. The flow emits null while no budget has
     * that id.
     */
    fun getBudget(id: String): Flow<BudgetModel?> =
        realm.query<Budget>("_id == $0", RealmUUID.from(id)).first().asFlow().map { it.obj?.toBudgetModel(context) }

    /**
     * Takes just the current value of getBudget.
     */
    suspend fun loadBudget(id: String): BudgetModel? = getBudget(id).first()

    /**
     * Emits an empty list when no workspace has that id.
     */
    fun getBudgetsInWorkspace(workspaceId: String): Flow<List<BudgetModel>> =
        realm.query<Workspace>("_id == $0", EntityId.create(workspaceId)).first().asFlow()
            .map { change -> change.obj?.budgets?.map { it.toBudgetModel(context) }.orEmpty() }

    /** Saves [input] in the workspace [workspaceId]: a new budget there, or the changes to the budget of its id. */
    suspend fun insertBudget(input: BudgetInput, workspaceId: String) {
        realm.write {
            val workspace = query<Workspace>("_id == $0", EntityId.create(workspaceId)).first().find()
            // A null input id, or an id with no stored budget, leads to a new budget.
            val existing = input.id?.let { query<Budget>("_id == $0", RealmUUID.from(it)).first().find() }
            val budget = existing ?: Budget().apply { ownerId = workspace?.ownerId }
            budget.title = input.title
            budget.amount = input.amount.toUnscaledLong()
            // The scale is kept next to the unscaled amount, and toBudgetModel passes it back to
            // fromUnscaled, so 12.50 keeps its 2 digits.
            budget.decimalDigitsCurrency = input.amount.scale()
            budget.currency = input.currency
            budget.recurrence = input.recurrence.name
            budget.interval = input.interval
            budget.startDate = input.startDate?.toEpochDay()
            budget.endDate = input.endDate.toEpochDay()
            // Ids with no stored category or wallet are left out, and the lists found replace the
            // old links outright.
            budget.categories = query<ExpenseCategoryDb>("_id IN $0", input.categories.map { EntityId.create(it) }).find().toRealmList()
            budget.wallets = query<Wallet>("_id IN $0", input.wallets.map { EntityId.create(it) }).find().toRealmList()
            // Only a new budget is added to the workspace's list; an edited budget is not added
            // again.
            if (existing == null) workspace?.budgets?.add(budget)
        }
    }
}
