/*
 * Declares the category operations of a workspace: parent categories are added to a workspace by
 * id, saved, deleted and observed, and child categories are observed under their parent.
 */
package domain

import app.category.model.Category
import app.category.model.ExpenseParentCategory
import kotlinx.coroutines.flow.Flow
import model.CategoryGroupSaveParams

interface CategoryRepository {
    suspend fun addParentCategory(parent: CategoryGroupSaveParams, workspaceId: String)

    suspend fun deleteParentCategory(id: String)

    fun observeParentCategories(workspaceId: String): Flow<List<ExpenseParentCategory>>

    suspend fun saveParentCategory(parent: CategoryGroupSaveParams)

    /**
     * Typed non-null, unlike observeParentCategory below, whose flow may emit null.
     */
    fun observeParentCategoryOfChild(childCategoryId: String): Flow<ExpenseParentCategory>

    fun observeParentCategory(categoryId: String): Flow<ExpenseParentCategory?>

    fun observeChildCategories(parentCategoryId: String): Flow<List<Category>>
}
