/*
 * Exposes the recurring-transactions enabled flag by passing both the observed flow and the setter
 * straight to RecurringTransactionsDataStore, adding no logic of its own.
 */
package recurring

import datastore.RecurringTransactionsDataStore
import domain.RecurringTransactionsRepository
import kotlinx.coroutines.flow.Flow

class RecurringTransactionsRepositoryImpl(
    private val recurringTransactionsDataStore: RecurringTransactionsDataStore
): RecurringTransactionsRepository {

    override fun observeRecurringTransactions(): Flow<Boolean> {
        return recurringTransactionsDataStore.observeRecurringTransactions()
    }

    override suspend fun setRecurringTransactionsEnabled(enabled: Boolean) {
        recurringTransactionsDataStore.setRecurringTransactionsEnabled(enabled)
    }
}
