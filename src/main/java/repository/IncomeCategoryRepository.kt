/*
 * Declares storage access for income parent categories and their children. Flows read them by
 * workspace, by id or through a child, and suspend calls insert, add to a workspace and delete.
 */
package repository

import app.category.model.Category
import app.category.model.IncomeParentCategory
import kotlinx.coroutines.flow.Flow
import model.CategoryGroupSaveParams

interface IncomeCategoryRepository {
    fun getParentCategoriesByWorkspace(parentWorkspaceId: String): Flow<List<IncomeParentCategory>>

    suspend fun insertParentCategory(parentCategory: CategoryGroupSaveParams)

    fun getParentCategory(categoryId: String): Flow<IncomeParentCategory?>

    fun getParentOfChild(childCategoryId: String): Flow<IncomeParentCategory?>

    suspend fun addParentCategory(workspaceId: String, parentCategory: CategoryGroupSaveParams)

    fun getChildCategories(parentCategoryId: String): Flow<List<Category>>

    suspend fun deleteParentCategory(parentCategoryId: String)
}
