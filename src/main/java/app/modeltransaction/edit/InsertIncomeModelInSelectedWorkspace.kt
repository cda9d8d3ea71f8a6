/*
 * Reads the selected workspace id once, converts the model's amount outside the write, then in a
 * single Realm write builds a ModelIncomeDb and appends it to that workspace's income models.
 * Categories and the wallet are linked by looking up their ids inside the same transaction. The
 * icon resource is stored under the name that ResourceIcons returns for it.
 */
package app.modeltransaction.edit

import android.content.Context
import app.common.EntityId
import app.common.ResourceIcons
import app.common.create
import app.model.saver.IncomeSaverModel
import app.transaction.mapper.domainToTransactionAmount
import com.velreto.valdato.category.data.local.db.realm.model.IncomeCategoryDb
import com.velreto.valdato.model_transaction.data.local.db.model.ModelIncomeDb
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.toRealmList
import kotlinx.coroutines.flow.first
import usecase.observeSelectedWorkspaceId

/** Adds a new income model to the selected workspace's models. */
class InsertIncomeModelInSelectedWorkspace(
    private val realm: Realm,
    private val context: Context
) {
    suspend operator fun invoke(model: IncomeSaverModel) {
        // first() takes the current value and stops collecting, so the workspace id is fixed for
        // this call.
        val workspaceId = realm.observeSelectedWorkspaceId().first()
        val amountDb = model.amount.domainToTransactionAmount()
        realm.write {
            // If no workspace has this id, the write ends without inserting anything.
            val workspace = query<Workspace>("_id == $0", EntityId.create(workspaceId)).first().find()
                ?: return@write
            val modelDb = ModelIncomeDb().apply {
                modelTitle = model.title
                amount = amountDb.amount
                currency = amountDb.currency
                decimalDigitsCurrency = amountDb.decimalDigitsCurrency
                // Ids with no matching IncomeCategoryDb are dropped, so if every id is missing the
                // model is saved with no categories.
                incomeCategories = model.incomeCategoryIds.mapNotNull { categoryId ->
                    query<IncomeCategoryDb>("_id == $0", EntityId.create(categoryId)).first().find()
                }.toRealmList()
                // A null walletId, or an id with no matching Wallet, leaves the model without a
                // wallet.
                wallet = model.walletId?.let { walletId ->
                    query<Wallet>("_id == $0", EntityId.create(walletId)).first().find()
                }
                icon = model.iconId?.let { ResourceIcons.getIconName(context, it) }
                // The owner is taken from the workspace, not from the input model.
                ownerId = workspace.ownerId
            }
            workspace.modelsIncome.add(modelDb)
        }
    }
}
