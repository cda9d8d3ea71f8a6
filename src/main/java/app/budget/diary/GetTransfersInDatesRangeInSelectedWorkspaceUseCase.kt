/*
 * Streams the selected workspace's transfers whose stored day falls in a date range, mapped to
 * domain transfers.
 */
package app.budget.diary

import app.common.EntityId
import app.common.create
import app.transaction.mapper.TransferTransactionMapper
import app.transactions.TransferTransaction
import com.velreto.valdato.transaction.data.local.db.model.transactions.TransferTransactionDb
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.Sort
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import usecase.observeSelectedWorkspaceId
import java.time.LocalDate

/** The transfers of the selected workspace dated within [startDate]..[endDate], newest first. */
class GetTransfersInDatesRangeInSelectedWorkspaceUseCase internal constructor(
    private val realm: Realm,
    private val transactionMapper: TransferTransactionMapper,
) {
    /**
     * The dates are passed as epoch-day numbers, and Realm's BETWEEN includes both ends, so
     * transfers on startDate and endDate are returned. Changing workspace re-runs the query
     * through flatMapLatest. Every Realm change emits the full result list, sorted by date
     * descending, and each emission is remapped in full through the mapper.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    operator fun invoke(startDate: LocalDate, endDate: LocalDate): Flow<List<TransferTransaction>> =
        realm.observeSelectedWorkspaceId()
            .flatMapLatest { workspaceId ->
                realm.query<TransferTransactionDb>(
                    "parentWorkspace._id == $0 AND date BETWEEN {$1, $2}",
                    EntityId.create(workspaceId), startDate.toEpochDay(), endDate.toEpochDay(),
                ).sort("date", Sort.DESCENDING).asFlow()
            }
            .map { change -> change.list.map { with(transactionMapper) { it.toTransferDomain() } } }
}
