/*
 * Streams the expense parent categories of the selected workspace, sorted by name, and queries
 * again when the selection changes.
 */
package usecase

import app.category.model.ExpenseParentCategory
import categoryrepository.ExpenseParentCategoryRepository
import io.realm.kotlin.Realm
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

class GetExpensesParentCategoriesSortByNameInSelectedWorkspace(
    private val realm: Realm,
    private val expenseParentCategoryRepository: ExpenseParentCategoryRepository
) {
    /**
     * Lowercasing makes the order ignore case, so apple comes before Banana; sortedBy is stable,
     * so names that are equal after lowercasing keep the repository's order.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    operator fun invoke(): Flow<List<ExpenseParentCategory>> =
        realm.observeSelectedWorkspaceId()
            .flatMapLatest { expenseParentCategoryRepository.observeByWorkspace(it) }
            .map { categories -> categories.sortedBy { it.name.lowercase() } }
}
