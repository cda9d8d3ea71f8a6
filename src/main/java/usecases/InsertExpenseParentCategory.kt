/*
 * Inserts an expense parent category into whichever workspace is selected when the call is made.
 */
package usecases

import categoryrepository.ExpenseParentCategoryRepository
import io.realm.kotlin.Realm
import kotlinx.coroutines.flow.first
import model.CategoryGroupSaveParams
import usecase.observeSelectedWorkspaceId

class InsertExpenseParentCategory(
    private val realm: Realm,
    private val expenseParentCategoryRepository: ExpenseParentCategoryRepository
) {
    suspend fun insert(params: CategoryGroupSaveParams) {
        // first() takes the current selection once and suspends until one is emitted.
        val workspaceId = realm.observeSelectedWorkspaceId().first()
        expenseParentCategoryRepository.insert(workspaceId, params)
    }
}
