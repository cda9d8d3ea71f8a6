/*
 * Reads, edits and removes expense models stored in the Realm, turning each stored row into a
 * ModelExpense through toExpenseModel with the Android context. Reads return Flows that emit again
 * when Realm reports a change. Writes run inside realm.write, so they suspend and commit as one
 * transaction.
 */
package modelrepository

import android.content.Context
import app.common.EntityId
import app.common.ResourceIcons
import app.common.create
import app.model.ModelExpense
import app.model.saver.ExpenseSaverModel
import app.transaction.mapper.domainToTransactionAmount
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import com.velreto.valdato.model_transaction.data.local.db.model.ModelExpenseDb
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmUUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import modeltransaction.toExpenseModel

class ExpenseModelRepository(
    private val realm: Realm,
    private val context: Context
) {
    /**
     * Emits nothing while no row has this id, since mapNotNull drops the null object, and emits
     * again as the row changes.
     */
    fun get(modelId: String): Flow<ModelExpense> =
        realm.query<ModelExpenseDb>("_id == $0", RealmUUID.from(modelId))
            .first()
            .asFlow()
            .mapNotNull { it.obj?.toExpenseModel(context) }

    fun observeByWorkspace(workspaceId: String): Flow<List<ModelExpense>> =
        realm.query<ModelExpenseDb>("parentWorkspace._id == $0", EntityId.create(workspaceId))
            .asFlow()
            .map { change -> change.list.map { it.toExpenseModel(context) } }

    /**
     * A model without an id, or whose id matches no stored row, leaves the database untouched and
     * raises no error.
     */
    suspend fun update(model: ExpenseSaverModel) {
        val modelId = model.id ?: return
        realm.write {
            // The lookup runs inside the write so the row found is the live object that the
            // assignments below change.
            val modelDb = query<ModelExpenseDb>("_id == $0", RealmUUID.from(modelId)).first().find()
                ?: return@write
            val amountDb = model.amount.domainToTransactionAmount()
            modelDb.modelTitle = model.title
            modelDb.amount = amountDb.amount
            modelDb.currency = amountDb.currency
            modelDb.decimalDigitsCurrency = amountDb.decimalDigitsCurrency
            // Category ids that match no stored category are dropped, so the saved list can be
            // shorter than the ids given.
            modelDb.expenseCategories = model.expenseCategoryIds.mapNotNull { categoryId ->
                query<ExpenseCategoryDb>("_id == $0", EntityId.create(categoryId)).first().find()
            }.toRealmList()
            // A null wallet id, or one matching no wallet, clears the wallet.
            modelDb.wallet = model.walletId?.let { walletId ->
                query<Wallet>("_id == $0", EntityId.create(walletId)).first().find()
            }
            // Stores the icon by its resource name, not its numeric id; a null icon id clears it.
            modelDb.icon = model.iconId?.let { ResourceIcons.getIconName(context, it) }
        }
    }

    /**
     * An id with no stored row deletes nothing.
     */
    suspend fun delete(modelId: String) {
        realm.write {
            query<ModelExpenseDb>("_id == $0", RealmUUID.from(modelId)).first().find()?.let { delete(it) }
        }
    }
}
