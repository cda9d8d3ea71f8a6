/*
 * Follows the selected workspace and moves to its income models on each switch, ordered by
 * lowercased title.
 */
package app.transaction

import app.model.ModelIncome
import io.realm.kotlin.Realm
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import modelrepository.IncomeModelRepository
import usecase.observeSelectedWorkspaceId

/** The income models of the selected workspace, by title. */
class GetAllModelIncomeUseCase(
    private val realm: Realm,
    private val incomeModelRepository: IncomeModelRepository
) {
    /**
     * flatMapLatest cancels the old workspace's stream, so only the current workspace's models are
     * emitted. Lowercasing makes "apple" sort before "Banana".
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun execute(): Flow<List<ModelIncome>> =
        realm.observeSelectedWorkspaceId()
            .flatMapLatest { workspaceId -> incomeModelRepository.observeByWorkspace(workspaceId) }
            .map { models -> models.sortedBy { it.title.lowercase() } }
}
