/*
 * Streams the income parent categories of the selected workspace, sorted by name, and follows each
 * change of selection.
 */
package usecase

import app.category.model.IncomeParentCategory
import categoryrepository.IncomeParentCategoryRepository
import io.realm.kotlin.Realm
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

class GetIncomeParentCategoriesSortByNameInSelectedWorkspace(
    private val realm: Realm,
    private val incomeParentCategoryRepository: IncomeParentCategoryRepository
) {
    /**
     * Names are compared in lowercase, so case does not affect the order; ties keep the order the
     * repository emitted.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    operator fun invoke(): Flow<List<IncomeParentCategory>> =
        realm.observeSelectedWorkspaceId()
            .flatMapLatest { incomeParentCategoryRepository.observeByWorkspace(it) }
            .map { categories -> categories.sortedBy { it.name.lowercase() } }
}
