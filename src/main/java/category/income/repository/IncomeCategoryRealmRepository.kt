/*
 * Keeps income parent categories and their child categories in Realm, grouped under a workspace.
 * Reads return Flows that emit again whenever the matching Realm objects change, and they map
 * stored objects to domain models through mappers that take the context. Writes run inside
 * realmDb.write, where private MutableRealm extensions do the lookups, child deletions and field
 * changes as one transaction. Every caller id is parsed into a BsonObjectId before it is queried.
 */
package category.income.repository

import android.content.Context
import app.category.model.Category
import app.category.model.IncomeParentCategory
import com.velreto.valdato.category.data.local.db.realm.model.IncomeCategoryDb
import com.velreto.valdato.category.data.local.db.realm.model.IncomeParentCategoryDb
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import org.mongodb.kbson.BsonObjectId
import org.mongodb.kbson.ObjectId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import mapper.toCategory
import mapper.toParentCategory
import mapper.toParentCategoryDb
import model.CategoryGroupSaveParams as IncomeParentCategoryModel
import repository.IncomeCategoryRepository

class IncomeCategoryRealmRepository(
    private val context: Context,
    private val realmDb: Realm
) : IncomeCategoryRepository {

    override fun getParentCategoriesByWorkspace(parentWorkspaceId: String): Flow<List<IncomeParentCategory>> {
        val id = BsonObjectId(parentWorkspaceId)
        // Matches on the id of the linked workspace, so only that workspace's parent categories
        // are emitted.
        return realmDb.query<IncomeParentCategoryDb>("parentWorkspace._id == $0", id)
            .asFlow()
            .map { it.list.map { parentCategoryDb -> parentCategoryDb.toParentCategory(context) } }
    }

    override suspend fun insertParentCategory(parentCategory: IncomeParentCategoryModel) {
        // No workspace is given because updateParentCategory copies only name, icon and children
        // onto the stored category with the same id; if none is stored, nothing is added.
        val parentWorkspaceDb = parentCategory.toParentCategoryDb(context, null)
        realmDb.write { updateParentCategory(parentWorkspaceDb) }
    }

    override fun getParentCategory(categoryId: String): Flow<IncomeParentCategory?> {
        // first() yields a single result whose obj is null when nothing matches, so the Flow emits
        // null instead of failing.
        return realmDb.query<IncomeParentCategoryDb>("_id == $0", BsonObjectId(categoryId)).first().asFlow()
            .map {
                it.obj?.toParentCategory(context)
            }
    }

    override fun getParentOfChild(childCategoryId: String): Flow<IncomeParentCategory?> {
        // Finds the parent whose incomeCategories list holds a child with the given id.
        return realmDb.query<IncomeParentCategoryDb>(
            "incomeCategories._id == $0",
            BsonObjectId(childCategoryId)
        ).first().asFlow().map { singleResult ->
            singleResult.obj?.toParentCategory(context)
        }
    }

    // Children missing from the new category are deleted before the stored one is updated.
    private fun MutableRealm.updateParentCategory(parentCategoryDb: IncomeParentCategoryDb): IncomeParentCategoryDb? {
        val parentCategory =
            query<IncomeParentCategoryDb>("_id == $0", parentCategoryDb.id).first().find()
        // Example: stored children A, B, C and new children A, C, D give B as the only deleted id.
        val newChildrenIds = parentCategoryDb.incomeCategories.map { it.id }
        val deleted =
            parentCategory?.incomeCategories?.filterNot { childDb -> newChildrenIds.contains(childDb.id) }
                ?.map { it.id }
        delete(query<IncomeCategoryDb>("_id IN $0", deleted).find())
        parentCategory?.run {
            name = parentCategoryDb.name
            icon = parentCategoryDb.icon
            // The list is replaced as a whole, so new children such as D are attached here.
            incomeCategories = parentCategoryDb.incomeCategories
        }
        return parentCategory
    }

    override suspend fun addParentCategory(workspaceId: String, parentCategory: IncomeParentCategoryModel) {
        realmDb.write {
            addParentCategoryToWorkspace(BsonObjectId(workspaceId), parentCategory)
        }
    }

    override fun getChildCategories(parentCategoryId: String): Flow<List<Category>> {
        return realmDb.query<IncomeParentCategoryDb>("_id == $0", BsonObjectId(parentCategoryId))
            .first().asFlow().map {
                // A missing parent gives an empty list rather than null.
                it.obj?.incomeCategories?.map { db ->
                    db.toCategory(context)
                } ?: emptyList()
            }
    }

    private fun MutableRealm.addParentCategoryToWorkspace(
        id: ObjectId,
        parentCategory: IncomeParentCategoryModel
    ): Boolean? {
        val workspaceDb = query<Workspace>("_id == $0", id).first().find()
        // The new category is linked to the found workspace; when no workspace matches, add is
        // skipped and null is returned.
        val parentCategoryDb = parentCategory.toParentCategoryDb(context, workspaceDb?.id)
        return workspaceDb?.incomeParentCategories?.add(parentCategoryDb)
    }

    override suspend fun deleteParentCategory(parentCategoryId: String) {
        realmDb.write {
            deleteParentWithChildren(BsonObjectId(parentCategoryId))
        }
    }

    private fun MutableRealm.deleteParentWithChildren(id: ObjectId) {
        val parent = query<IncomeParentCategoryDb>("_id == $0", id).first()
        // Each child is deleted by id before the parent; a missing parent makes this loop do
        // nothing.
        parent.find()?.incomeCategories?.map { it.id }?.forEach { childId ->
            delete(query<IncomeCategoryDb>("_id == $0", childId).first())
        }
        delete(parent)
    }
}
