/*
 * Exposes expense category groups through CategoryRepository. It observes a group, its children
 * and a workspace's groups, and it adds, saves and deletes groups. Each call forwards to one
 * CategoryRepository method.
 */
package categoryrepository

import app.category.model.ExpenseCategory
import app.category.model.ExpenseParentCategory
import domain.CategoryRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import model.CategoryGroupSaveParams

class ExpenseParentCategoryRepository(
    private val categoryRepository: CategoryRepository
) {
    fun getParent(categoryId: String): Flow<ExpenseParentCategory?> =
        categoryRepository.observeParentCategory(categoryId)

    fun getById(categoryId: String): Flow<ExpenseParentCategory?> =
        categoryRepository.observeParentCategory(categoryId)

    /**
     * Only ExpenseCategory children pass; any other kind the repository emits is dropped.
     */
    fun observeChildren(parentCategoryId: String): Flow<List<ExpenseCategory>> =
        categoryRepository.observeChildCategories(parentCategoryId)
            .map { children -> children.filterIsInstance<ExpenseCategory>() }

    fun observeByWorkspace(workspaceId: String): Flow<List<ExpenseParentCategory>> =
        categoryRepository.observeParentCategories(workspaceId)

    suspend fun insert(workspaceId: String, params: CategoryGroupSaveParams) {
        // CategoryRepository takes params first and the workspace id second, the reverse of this
        // method's order.
        categoryRepository.addParentCategory(params, workspaceId)
    }

    suspend fun update(params: CategoryGroupSaveParams) {
        categoryRepository.saveParentCategory(params)
    }

    suspend fun delete(categoryId: String) {
        categoryRepository.deleteParentCategory(categoryId)
    }
}
