/*
 * Exposes income category groups through IncomeCategoryRepository. It reads a group, its children
 * and a workspace's groups, and it adds, saves and deletes groups, with each call forwarding to
 * one repository method.
 */
package categoryrepository

import app.category.model.IncomeCategory
import app.category.model.IncomeParentCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import model.CategoryGroupSaveParams
import repository.IncomeCategoryRepository

class IncomeParentCategoryRepository(
    private val incomeCategoryRepository: IncomeCategoryRepository
) {
    fun getParent(categoryId: String): Flow<IncomeParentCategory?> =
        incomeCategoryRepository.getParentCategory(categoryId)

    fun getById(categoryId: String): Flow<IncomeParentCategory?> =
        incomeCategoryRepository.getParentCategory(categoryId)

    /**
     * Only IncomeCategory children pass; children of other kinds are dropped.
     */
    fun observeChildren(parentCategoryId: String): Flow<List<IncomeCategory>> =
        incomeCategoryRepository.getChildCategories(parentCategoryId)
            .map { children -> children.filterIsInstance<IncomeCategory>() }

    fun observeByWorkspace(workspaceId: String): Flow<List<IncomeParentCategory>> =
        incomeCategoryRepository.getParentCategoriesByWorkspace(workspaceId)

    suspend fun insert(workspaceId: String, params: CategoryGroupSaveParams) {
        incomeCategoryRepository.addParentCategory(workspaceId, params)
    }

    suspend fun update(params: CategoryGroupSaveParams) {
        // Saving changes to a group goes to the repository's insertParentCategory.
        incomeCategoryRepository.insertParentCategory(params)
    }

    suspend fun delete(categoryId: String) {
        incomeCategoryRepository.deleteParentCategory(categoryId)
    }
}
