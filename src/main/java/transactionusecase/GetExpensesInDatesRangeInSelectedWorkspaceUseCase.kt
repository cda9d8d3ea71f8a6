/*
 * Streams the expenses of the selected workspace between two dates and runs the repository query
 * again whenever the selection changes.
 */
package transactionusecase

import app.transactions.ExpenseTransaction
import app.transactions.ExpenseTransactionRepository
import io.realm.kotlin.Realm
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import usecase.observeSelectedWorkspaceId
import java.time.LocalDate

class GetExpensesInDatesRangeInSelectedWorkspaceUseCase(
    private val realm: Realm,
    private val expenseTransactionRepository: ExpenseTransactionRepository
) {
    /**
     * flatMapLatest cancels the query for the previous workspace as soon as a new id arrives, so
     * an old workspace's expenses stop flowing.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    operator fun invoke(startDate: LocalDate, endDate: LocalDate): Flow<List<ExpenseTransaction>> =
        realm.observeSelectedWorkspaceId()
            .flatMapLatest { expenseTransactionRepository.getExpensesByWorkspace(it, startDate, endDate) }
}
