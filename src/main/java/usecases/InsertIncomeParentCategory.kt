/*
 * Inserts an income parent category into the workspace that is selected when the call is made.
 */
package usecases

import categoryrepository.IncomeParentCategoryRepository
import io.realm.kotlin.Realm
import kotlinx.coroutines.flow.first
import model.CategoryGroupSaveParams
import usecase.observeSelectedWorkspaceId

class InsertIncomeParentCategory(
    private val realm: Realm,
    private val incomeParentCategoryRepository: IncomeParentCategoryRepository
) {
    suspend fun insert(params: CategoryGroupSaveParams) {
        // The selection is read once; later changes do not move the inserted category.
        val workspaceId = realm.observeSelectedWorkspaceId().first()
        incomeParentCategoryRepository.insert(workspaceId, params)
    }
}
