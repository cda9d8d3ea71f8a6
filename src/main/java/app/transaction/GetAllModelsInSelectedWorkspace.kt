/*
 * Merges the expense models and the income models of the selected workspace into one list, sorted
 * by lowercased title.
 */
package app.transaction

import app.model.ModelError
import io.realm.kotlin.Realm
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import modelrepository.ExpenseModelRepository
import modelrepository.IncomeModelRepository
import usecase.observeSelectedWorkspaceId

class GetAllModelsInSelectedWorkspace(
    private val realm: Realm,
    private val expenseModelRepository: ExpenseModelRepository,
    private val incomeModelRepository: IncomeModelRepository
) {
    /**
     * combine waits for both repositories to emit once, then rebuilds the merged list on any
     * change, and a workspace switch cancels both inner streams. sortedBy is stable, so models
     * with equal titles keep the expense models first.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun observe(): Flow<List<ModelError>> =
        realm.observeSelectedWorkspaceId()
            .flatMapLatest { workspaceId ->
                combine(
                    expenseModelRepository.observeByWorkspace(workspaceId),
                    incomeModelRepository.observeByWorkspace(workspaceId)
                ) { expenseModels, incomeModels ->
                    (expenseModels + incomeModels).sortedBy { it.title.lowercase() }
                }
            }
}
