/*
 * Follows the selected workspace and switches to that workspace's expense models on each change,
 * sorted by title without regard to case.
 */
package app.transaction

import app.model.ModelExpense
import io.realm.kotlin.Realm
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import modelrepository.ExpenseModelRepository
import usecase.observeSelectedWorkspaceId

/** The expense models of the selected workspace, by title. */
class GetAllModelExpenseUseCase(
    private val realm: Realm,
    private val expenseModelRepository: ExpenseModelRepository
) {
    /**
     * flatMapLatest drops the previous workspace's stream, so that workspace's models stop
     * reaching the list. Lowercasing puts "apple" before "Banana".
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun execute(): Flow<List<ModelExpense>> =
        realm.observeSelectedWorkspaceId()
            .flatMapLatest { workspaceId -> expenseModelRepository.observeByWorkspace(workspaceId) }
            .map { models -> models.sortedBy { it.title.lowercase() } }
}
