/*
 * Streams the incomes of the selected workspace between two dates and follows the current
 * selection.
 */
package transactionusecase

import app.transactions.IncomeRepository
import app.transactions.IncomeTransaction
import io.realm.kotlin.Realm
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import usecase.observeSelectedWorkspaceId
import java.time.LocalDate

class GetIncomesInDatesRangeInSelectedWorkspaceUseCase(
    private val realm: Realm,
    private val incomeRepository: IncomeRepository
) {
    /**
     * Each new workspace id replaces the running income query; the dates are passed to the
     * repository unchanged.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    operator fun invoke(startDate: LocalDate, endDate: LocalDate): Flow<List<IncomeTransaction>> =
        realm.observeSelectedWorkspaceId()
            .flatMapLatest { incomeRepository.observeIncomesByWorkspace(it, startDate, endDate) }
}
