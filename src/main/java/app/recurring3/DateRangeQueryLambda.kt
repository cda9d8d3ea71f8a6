/*
 * Builds a date-filtered stream of scheduled recurring incomes for one workspace. It queries the
 * workspace's income objects, wraps the query's result flow in IncomeMappingFlow, and forwards
 * every mapped list to the caller's collector.
 */
package app.recurring3

import budget.scheduled.ScheduledRecurringIncomeTransaction as ScheduledRecurringIncome
import realmdata.ScheduledRecurringIncomeRepositoryImpl as ScheduledRecurringIncomeRepository
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.ext.query
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Lambda class for date range query
 */
class DateRangeQueryLambda(
    private val from: Long,
    private val to: Long,
    private val repository: ScheduledRecurringIncomeRepository
) : suspend (FlowCollector<List<ScheduledRecurringIncome>>, Workspace) -> Unit {

    /**
     * Both bounds are inclusive. With from = 100 and to = 200, a date of 100 or 200 matches and
     * 201 does not. If from exceeds to, nothing matches and each emitted list is empty. emitAll
     * suspends until the mapped flow ends.
     */
    override suspend fun invoke(
        collector: FlowCollector<List<ScheduledRecurringIncome>>,
        workspace: Workspace
    ) {
        // Query recurring incomes with date filter
        val flow = workspace.scheduledRecurringIncomes
            .query("date >= $0 && date <= $1", from, to)
            .find()
            .asFlow()

        // Map to domain model
        val mappedFlow = IncomeMappingFlow(flow, repository)

        // Emit mapped results
        collector.emitAll(mappedFlow)
    }
}
