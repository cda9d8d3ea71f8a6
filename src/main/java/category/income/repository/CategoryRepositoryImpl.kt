/*
 * Stores and watches expense parent categories and their child categories in Realm, scoped by
 * workspace. Each write runs inside a realmDb.write transaction: it queries for the managed
 * objects, then edits or deletes them. Each read turns a Realm query into a flow that emits again
 * on every change, mapping the Realm objects to domain models. Every mapper call receives the
 * context.
 */
package category.income.repository

import android.content.Context
import mapper.toCategory
import mapper.toDb
import mapper.toDomain
import app.category.model.Category
import app.category.model.ExpenseParentCategory
import domain.CategoryRepository
import model.CategoryGroupSaveParams as NewParentCategory
import app.common.EntityId
import app.common.create
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseParentCategoryDb
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

class CategoryRepositoryImpl(
    private val context: Context,
    private val realmDb: Realm
) : CategoryRepository {
    override suspend fun addParentCategory(
        parent: NewParentCategory,
        workspaceId: String
    ) {
        // The workspace is found by id; if none matches, workspace is null, parentDb is built but
        // never added, and this call stores nothing.
        realmDb.write {
            val workspace = query<Workspace>(
                "_id == $0",
                EntityId.create(workspaceId)
            ).first().find()
            val parentDb = parent.toDb(context, workspace?.id)

            workspace?.expenseParentCategories?.add(parentDb)
        }
    }

    override suspend fun deleteParentCategory(id: String) {
        val parentId = EntityId.create(id)
        realmDb.write {
            val catQuery = query<ExpenseParentCategoryDb>(
                "_id == $0",
                parentId
            ).first()
            val cat = catQuery.find()
            // Child ids are read while the parent still exists. Each child is deleted by its own
            // query before the parent query is deleted; if no parent matches, only the empty
            // parent query is deleted.
            cat?.expenseCategories?.map { it.id }?.forEach { childId ->
                val toRemove = query<ExpenseCategoryDb>(
                    "_id == $0",
                    childId
                ).first()
                this.delete(toRemove)
            }
            this.delete(catQuery)
        }
    }

    override fun observeParentCategories(workspaceId: String): Flow<List<ExpenseParentCategory>> {
        val id = EntityId.create(workspaceId)
        // Matches parents through their linked workspace id and emits the whole mapped list on
        // each change.
        return realmDb.query<ExpenseParentCategoryDb>("parentWorkspace._id == $0", id)
            .asFlow()
            .map { data ->
                data.list.map { it.toDomain(context) }
            }
    }

    override suspend fun saveParentCategory(parent: NewParentCategory) {
        // parentDb has no workspace and only supplies the id, name, icon and children; if no
        // stored parent shares its id, cat is null and no fields change.
        val parentDb = parent.toDb(context, null)
        realmDb.write {
            val categoryId = parentDb.id
            val cat = query<ExpenseParentCategoryDb>(
                "_id == $0",
                categoryId
            ).first().find()
            // Delete old child categories
            val categoriesId = parentDb.expenseCategories.map { it.id }
            // Keeps stored children missing from the new list. For example, stored A, B, C and new
            // A, C give [B], so only B is deleted.
            val toUpdate = cat?.expenseCategories
                ?.filterNot { it.id in categoriesId }
                ?.map { it.id }
            val toRemove = query<ExpenseCategoryDb>(
                "_id IN $0", toUpdate
            ).find()
            this.delete(toRemove)
            cat?.name = parentDb.name // Update name
            cat?.icon = parentDb.icon
            cat?.expenseCategories = parentDb.expenseCategories
            cat
        }
    }

    override fun observeParentCategoryOfChild(
        childCategoryId: String
    ): Flow<ExpenseParentCategory> {
        val id = EntityId.create(childCategoryId)
        // Finds the parent whose children list holds this id. Unlike observeParentCategory,
        // mapNotNull skips emissions when no parent matches.
        return realmDb.query<ExpenseParentCategoryDb>(
            "expenseCategories._id == $0",
            id
        ).first()
            .asFlow()
            .mapNotNull { it.obj?.toDomain(context) }
    }

    override fun observeParentCategory(categoryId: String): Flow<ExpenseParentCategory?> {
        val id = EntityId.create(categoryId)
        return realmDb.query<ExpenseParentCategoryDb>(
            "_id == $0",
            id
        ).first()
            .asFlow()
            .map { it.obj?.toDomain(context) }
    }

    override fun observeChildCategories(parentCategoryId: String): Flow<List<Category>> {
        val id = EntityId.create(parentCategoryId)
        // Emits an empty list when the parent is missing or has no children.
        return realmDb.query<ExpenseParentCategoryDb>(
            "_id == $0",
            id
        ).first()
            .asFlow()
            .map { it.obj?.expenseCategories?.map { it.toCategory(context) }.orEmpty() }
    }

}
