/*
 * Builds a new workspace and stores it in Realm, and puts a chosen wallet at the front of a
 * workspace's wallet list. createWorkspace takes its name and description from the app-language
 * context. It converts both category trees into Realm objects through the private mappers,
 * stamping every object with the current user's id, and writes the whole graph in one transaction.
 * setDefaultWallet reorders the workspace's wallet list inside its own write.
 */
package home.setup

import android.content.Context
import androidx.core.content.ContextCompat
import app.category.entity.CategoryEntity
import app.category.entity.ParentCategoryEntity
import app.common.AppHolder
import app.common.EntityId
import app.common.ResourceIcons
import app.common.create
import com.velreto.valdato.R
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseParentCategoryDb
import com.velreto.valdato.category.data.local.db.realm.model.IncomeCategoryDb
import com.velreto.valdato.category.data.local.db.realm.model.IncomeParentCategoryDb
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.toRealmList

/**
 * Realm-backed WorkspaceRepository; the context is used for strings and for turning icon resource
 * ids into the names stored in Realm.
 */
class RealmWorkspaceRepository(
    private val context: Context,
    private val realm: Realm
) : WorkspaceRepository {

    override suspend fun createWorkspace(
        expenseCategories: List<ParentCategoryEntity>,
        incomeCategories: List<ParentCategoryEntity>
    ): String {
        // The default name and description come from this context so they match the app's language
        // rather than only the system's.
        val localizedContext = ContextCompat.getContextForLanguage(context)
        // Null when no user is signed in; the workspace and every category created below then
        // carry a null owner.
        val ownerId = AppHolder.app.currentUser?.id
        val workspace = Workspace(
            id = EntityId.create(),
            name = localizedContext.getString(R.string.default_workspace_name),
            description = localizedContext.getString(R.string.default_workspace_desc),
            icon = ResourceIcons.getIconName(context, R.drawable.home),
            ownerId = ownerId,
            expenseParentCategories = expenseCategories.map { it.toExpenseParentCategoryDb(ownerId) }.toRealmList(),
            incomeParentCategories = incomeCategories.map { it.toIncomeParentCategoryDb(ownerId) }.toRealmList()
        )
        // copyToRealm stores the workspace together with its nested category lists in this one
        // write, then returns the managed copy's id as hex.
        return realm.write {
            copyToRealm(workspace).id.toHexString()
        }
    }

    // The default wallet is the first one of the workspace's wallets
    override suspend fun setDefaultWallet(walletId: String, workspaceId: String) {
        // Both lookups and the reorder happen in one write; if either id matches nothing, the
        // block returns and nothing changes.
        realm.write {
            val workspace = query<Workspace>("_id == $0", EntityId.create(workspaceId)).first().find()
                ?: return@write
            val wallet = query<Wallet>("_id == $0", EntityId.create(walletId)).first().find()
                ?: return@write
            // Gives -1 when the wallet is not in this workspace yet; that case skips the removal
            // below, so the wallet is inserted at the front and the list grows by one.
            val index = workspace.wallets.indexOfFirst { it.id == wallet.id }
            if (index == 0) return@write
            // Example: wallets [A, B, C] and walletId of C give index 2; removing it leaves [A, B]
            // and the insert gives [C, A, B].
            if (index > 0) workspace.wallets.removeAt(index)
            workspace.wallets.add(0, wallet)
        }
    }

    /**
     * Each call makes a fresh id, so mapping the same entity twice yields two distinct categories;
     * children are mapped in order with the same owner.
     */
    private fun ParentCategoryEntity.toExpenseParentCategoryDb(ownerId: String?) = ExpenseParentCategoryDb(
        id = EntityId.create(),
        name = name,
        icon = ResourceIcons.getIconName(context, icon),
        expenseCategories = categories.map { it.toExpenseCategoryDb(ownerId) }.toRealmList(),
        ownerId = ownerId
    )

    /**
     * Child expense category with a new id and its icon stored by name.
     */
    private fun CategoryEntity.toExpenseCategoryDb(ownerId: String?) = ExpenseCategoryDb(
        id = EntityId.create(),
        name = name,
        icon = ResourceIcons.getIconName(context, icon),
        ownerId = ownerId
    )

    /**
     * Income counterpart of the expense mapper, filling incomeCategories instead.
     */
    private fun ParentCategoryEntity.toIncomeParentCategoryDb(ownerId: String?) = IncomeParentCategoryDb(
        id = EntityId.create(),
        name = name,
        icon = ResourceIcons.getIconName(context, icon),
        incomeCategories = categories.map { it.toIncomeCategoryDb(ownerId) }.toRealmList(),
        ownerId = ownerId
    )

    /**
     * Child income category with a new id and its icon stored by name.
     */
    private fun CategoryEntity.toIncomeCategoryDb(ownerId: String?) = IncomeCategoryDb(
        id = EntityId.create(),
        name = name,
        icon = ResourceIcons.getIconName(context, icon),
        ownerId = ownerId
    )
}
