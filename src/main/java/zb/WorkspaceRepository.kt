/*
 * Stores workspaces in Realm and serves them to callers as Workspace2 models built by
 * WorkspaceMapper. Each write runs in one realm.write transaction and hands its MutableRealm to a
 * private helper. Reads either query once or return Flows that emit again whenever the queried
 * Realm objects change. Incoming string ids are parsed as BSON ObjectIds, and new ids are returned
 * as hex strings.
 */
package zb

import workspace.Workspace2
import workspace.WorkspaceEntity
import workspace.WorkspaceCategoryMapper as CategoryMapper
import app.category.entity.ParentCategoryEntity as CategoryModel
import android.content.Context
import androidx.core.content.ContextCompat
import com.velreto.valdato.R
import com.velreto.valdato.user.data.db.model.UserSettings
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import app.common.AppHolder
import app.common.ResourceIcons
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.toRealmList
import org.mongodb.kbson.BsonObjectId
import org.mongodb.kbson.ObjectId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.transformLatest
import workspace.WorkspaceEntityMapper
import workspace.WorkspaceMapper

class WorkspaceRepository(private val context: Context, private val realm: Realm) :
    repository.WorkspaceRepository {
    override suspend fun deleteWorkspace(id: String): Unit? {
        val workspaceId = BsonObjectId(id)
        // The result is whatever deleteWorkspaceTree returns: Unit once a workspace has been
        // deleted, or null when no workspace has this id.
        return realm.write {
            deleteWorkspaceTree(workspaceId, this)
        }
    }

    override suspend fun createWorkspace(
        expenseCategories: List<CategoryModel>,
        incomeCategories: List<CategoryModel>
    ): String {
        // The local context uses the app's chosen language, so the default name and description
        // are localized. It shadows the constructor property, which is why the icon and the
        // category mappers use this.context.
        val context = ContextCompat.getContextForLanguage(context)
        val workspace = Workspace(
            id = BsonObjectId(),
            name = context.getString(R.string.default_workspace_name),
            description = context.getString(R.string.default_workspace_description),
            icon = ResourceIcons.getIcon(this.context, R.drawable.ic_salary_emoji),
            ownerId = AppHolder.app.currentUser?.id,
            expenseParentCategories = expenseCategories.map { category ->
                CategoryMapper.toExpenseParentCategory(
                    category,
                    this.context,
                    AppHolder.app.currentUser?.id
                )
            }.toRealmList(),
            incomeParentCategories = incomeCategories.map { category ->
                CategoryMapper.toIncomeParentCategory(
                    category,
                    this.context,
                    AppHolder.app.currentUser?.id
                )
            }.toRealmList()

        )
        // The unmanaged workspace, with its category lists, is copied into Realm inside the
        // transaction. The hex of its generated id is returned.
        return realm.write {
            writeWorkspaceId(workspace, this)
        }
    }

    override fun observeWorkspaces(): Flow<List<Workspace2>> {
        // TRUEPREDICATE matches every Workspace. Each change to any workspace emits the full list
        // again, and the whole list is remapped.
        val query = realm.query<Workspace>("TRUEPREDICATE").asFlow()
        return query.map { it.list.map { WorkspaceMapper.toWorkspace2(it, context) } }
    }

    override suspend fun getWorkspace(id: String): Workspace2? {
        // Despite its name, this holds a single object, or null when no workspace has the id. The
        // result is a one-time read, not a flow.
        val flow = realm.query<Workspace>("_id == $0", BsonObjectId(id)).first().find()
        return flow?.let { WorkspaceMapper.toWorkspace2(it, context) }
    }

    override suspend fun insertWorkspace(workspaceEntity: WorkspaceEntity): String {
        val workspace = WorkspaceEntityMapper.toWorkspace(workspaceEntity, context)
        return realm.write {
            writeWorkspaceIdCopy(workspace, this)
        }
    }

    override fun observeUserSettings(): Flow<Workspace2?> {
        // mapLatest takes the workspaceId of the first UserSettings object, or null if there is
        // none. transformLatest cancels the previous inner query whenever that id changes, so only
        // the current selection's updates reach the caller. A missing workspace emits null.
        val settings = realm.query<UserSettings>().first().asFlow().mapLatest { it.obj?.workspaceId }
            .transformLatest { workspaceId ->
                emitAll(
                    realm.query<Workspace>("_id == $0", workspaceId).first().asFlow()
                        .map { it.obj?.let { WorkspaceMapper.toWorkspace2(it, context) } })
            }
        return settings
    }

    override suspend fun setParentWorkspace(
        workspaceId: String,
        parentWorkspaceId: String
    ) {
        realm.write {
            // If no workspace matches workspaceId, nothing changes. The parent id is stored
            // without checking that such a workspace exists.
            setParentId(
                BsonObjectId(workspaceId),
                BsonObjectId(parentWorkspaceId),
                this
            )
        }

    }

    override fun observeWorkspaceId(parentWorkspaceId: String): Flow<String> {
        // If the workspace is missing, or its workspaceId is null, Kotlin's nullable toString
        // emits the text "null" rather than a null value.
        val workspace =
            realm.query<Workspace>("_id == $0", BsonObjectId(parentWorkspaceId)).first().asFlow()
                .map { it.obj?.workspaceId.toString() }

        return workspace
    }

    override suspend fun updateWorkspace(workspaceEntity: WorkspaceEntity) {
        // The update looks the workspace up by id, so an entity without an id has nothing to match
        // and is skipped.
        if (workspaceEntity.id == null) return
        val workspace = WorkspaceEntityMapper.toWorkspace(workspaceEntity, context)
        realm.write {
            updateWorkspaceFields(workspace, this)
        }
    }

    override fun countWorkspaces(): Flow<Long> {
        // Emits the total number of workspaces and emits again each time it changes.
        return realm.query<Workspace>().count().asFlow()
    }

    /**
     * Only name, description and icon are copied onto the managed object. Categories, parent and
     * the owned collections stay unchanged. The return value is null when no workspace has the id,
     * and updateWorkspace ignores it.
     */
    private fun updateWorkspaceFields(workspace: Workspace, realm: MutableRealm): Workspace? {
        val existing =
            realm.query<Workspace>("_id == $0", workspace.id).first().find() ?: return null
        existing.name = workspace.name
        existing.description = workspace.description
        existing.icon = workspace.icon
        return existing
    }

    private fun setParentId(
        workspaceId: ObjectId,
        parentWorkspaceId: ObjectId,
        realm: MutableRealm
    ) {
        val workspace = realm.query<Workspace>("_id == $0", workspaceId).first().find()
        workspace?.parentWorkspaceId = parentWorkspaceId
    }

    private fun writeWorkspaceIdCopy(workspace: Workspace, realm: MutableRealm): String {
        // copyToRealm returns the managed copy, whose id is read back as hex.
        val id = realm.copyToRealm(workspace)
        return id.id.toHexString()
    }


    // Removes everything the workspace owns, then the workspace itself.
    private fun deleteWorkspaceTree(id: ObjectId, realm: MutableRealm): Unit? {
        val workspace = realm.query<Workspace>("_id == $0", id).first().find()
        // Each owned collection is deleted only when it is non-empty. homeWidgets, further down,
        // is deleted without that check.
        workspace?.wallets?.takeIf { it.isNotEmpty() }?.let { wallets ->
            realm.delete(wallets)
        }
        workspace?.expenseTransactions?.takeIf { it.isNotEmpty() }?.let { transactions ->
            realm.delete(transactions)
        }
        workspace?.budgets?.takeIf { it.isNotEmpty() }?.let { budgets ->
            realm.delete(budgets)
        }
        workspace?.incomeTransactions?.takeIf { it.isNotEmpty() }?.let { goals ->
            realm.delete(goals)
        }
        workspace?.scheduledRecurringExpenses?.takeIf { it.isNotEmpty() }
            ?.let { scheduledExpenses ->
                realm.delete(scheduledExpenses)
            }
        workspace?.scheduledRecurringIncomes?.takeIf { it.isNotEmpty() }
            ?.let { scheduledIncomes ->
                realm.delete(scheduledIncomes)
            }
        workspace?.transferTransactions?.takeIf { it.isNotEmpty() }?.let { debts ->
            realm.delete(debts)
        }
        workspace?.openingBalances?.takeIf { it.isNotEmpty() }?.let { loans ->
            realm.delete(loans)
        }
        workspace?.charts?.takeIf { it.isNotEmpty() }?.let { savings ->
            realm.delete(savings)
        }
        workspace?.recurringExpenses?.takeIf { it.isNotEmpty() }?.let { reminders ->
            realm.delete(reminders)
        }
        // Each parent's child categories are deleted before the parent list. Once the parents are
        // gone, their child lists can no longer be reached.
        workspace?.expenseParentCategories?.takeIf { it.isNotEmpty() }
            ?.let { parentCategories ->
                parentCategories.forEach { parent ->
                    realm.delete(parent.expenseCategories)
                }

                realm.delete(parentCategories)
            }
        workspace?.incomeParentCategories?.takeIf { it.isNotEmpty() }
            ?.let { parentCategories ->
                parentCategories.forEach { parent ->
                    realm.delete(parent.incomeCategories)
                }

                realm.delete(parentCategories)
            }
        workspace?.homeWidgets?.let { widgets ->
            realm.delete(widgets)
        }
        workspace?.recurringIncomes?.takeIf { it.isNotEmpty() }?.let { tags ->
            realm.delete(tags)
        }
        workspace?.modelsExpense?.takeIf { it.isNotEmpty() }?.let { labels ->
            realm.delete(labels)
        }
        workspace?.modelsIncome?.takeIf { it.isNotEmpty() }?.let { accounts ->
            realm.delete(accounts)
        }
        workspace?.expenses?.takeIf { it.isNotEmpty() }?.let { currencies ->
            realm.delete(currencies)
        }
        workspace?.incomes?.takeIf { it.isNotEmpty() }?.let { notes ->
            realm.delete(notes)
        }
        workspace?.transfers?.takeIf { it.isNotEmpty() }?.let { attachments ->
            realm.delete(attachments)
        }
        // findLatest resolves the workspace to its live version in this transaction before
        // deleting it. Deleting yields Unit; a missing workspace yields null all the way back to
        // deleteWorkspace.
        return workspace?.let { realm.findLatest(it) }?.let { latest ->
            realm.delete(latest)
        }
    }

    /**
     * Does the same as writeWorkspaceIdCopy: it stores the unmanaged workspace and returns its id
     * as hex.
     */
    private fun writeWorkspaceId(workspace: Workspace, realm: MutableRealm): String {
        val id = realm.copyToRealm(workspace)
        return id.id.toHexString()
    }
}
