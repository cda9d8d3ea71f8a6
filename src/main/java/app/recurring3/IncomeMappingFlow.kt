/*
 * Turns a stream of database result changes for scheduled recurring incomes into a stream of
 * domain income lists. Each collect of IncomeMappingFlow wraps the downstream collector in a fresh
 * IncomeMappingCollector, which converts every received change using the repository's context.
 */
package app.recurring3

import budget.scheduled.ScheduledRecurringIncomeTransaction as ScheduledRecurringIncome
import realmdata.ScheduledRecurringIncomeRepositoryImpl as ScheduledRecurringIncomeRepository
import app.mapper.scheduled.ScheduledRecurringIncomeMapper
import com.velreto.valdato.recurring_scheduled_transaction.data.model.ScheduledRecurringIncomeDb
import io.realm.kotlin.notifications.ResultsChange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow wrapper for mapping income entities
 */
class IncomeMappingFlow(
    private val baseFlow: Flow<ResultsChange<ScheduledRecurringIncomeDb>>,
    private val repository: ScheduledRecurringIncomeRepository
) : Flow<List<ScheduledRecurringIncome>> {

    override suspend fun collect(collector: FlowCollector<List<ScheduledRecurringIncome>>) {
        // The base flow is collected only once a downstream collector subscribes here.
        baseFlow.collect(IncomeMappingCollector(collector, repository))
    }
}

/**
 * Collector for mapping income entities
 */
class IncomeMappingCollector(
    private val collector: FlowCollector<List<ScheduledRecurringIncome>>,
    private val repository: ScheduledRecurringIncomeRepository
) : FlowCollector<ResultsChange<ScheduledRecurringIncomeDb>> {

    override suspend fun emit(value: ResultsChange<ScheduledRecurringIncomeDb>) {
        // The whole current list is remapped on every change rather than applying deltas. Three
        // rows yield three incomes, and an empty result yields an empty list.
        val incomes = value.list.map { dbIncome ->
            ScheduledRecurringIncomeMapper.toScheduledRecurringIncome(dbIncome, repository.context)
        }

        // The next change is handled only after this emit returns.
        collector.emit(incomes)
    }
}
