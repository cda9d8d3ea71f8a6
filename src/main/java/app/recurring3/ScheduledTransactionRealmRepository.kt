package app.recurring3

import Lc.j_2
import Pc.c_2
import android.content.Context
import com.velreto.valdato.recurring_scheduled_transaction.data.model.ScheduledRecurringExpenseDb
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.ext.query
import io.realm.kotlin.notifications.ResultsChange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import app.mapper.scheduled.ScheduledRecurringExpenseMapper
import budget.scheduled.ScheduledRecurringExpenseTransaction

class ScheduledTransactionRealmRepository(internal val context: Context) {

    class CategoryFilterFlow(
        private val upstream: Flow<ResultsChange<ScheduledRecurringExpenseDb>>,
        private val categoryIds: List<String>,
        private val repository: ScheduledTransactionRealmRepository
    ) : Flow<List<ScheduledRecurringExpenseTransaction>> {

        override suspend fun collect(collector: FlowCollector<List<ScheduledRecurringExpenseTransaction>>) {
            upstream.collect(CategoryFilterCollector(collector, categoryIds, repository))
        }

        class CategoryFilterCollector(
            private val downstream: FlowCollector<List<ScheduledRecurringExpenseTransaction>>,
            private val categoryIds: List<String>,
            private val repository: ScheduledTransactionRealmRepository
        ) : FlowCollector<ResultsChange<ScheduledRecurringExpenseDb>> {

            override suspend fun emit(value: ResultsChange<ScheduledRecurringExpenseDb>) {
                // An empty selection keeps every expense; otherwise at least one category must match
                val filtered = value.list.filter { item ->
                    if (categoryIds.isEmpty()) {
                        true
                    } else {
                        val categories = item.categories
                        categories.any { body ->
                            body.id.toString() in categoryIds
                        }
                    }
                }
                val mapped = filtered.map { expense ->
                    val domain = ScheduledRecurringExpenseMapper.toScheduledRecurringExpense(expense, repository.context)
                    val categories = domain.categories.filter { category ->
                        category.id in categoryIds
                    }
                    domain.copy(categories = categories)
                }
                downstream.emit(mapped)
            }
        }
    }

    class ExpenseMappingFlow(
        private val upstream: Flow<ResultsChange<ScheduledRecurringExpenseDb>>,
        private val repository: ScheduledTransactionRealmRepository
    ) : Flow<List<ScheduledRecurringExpenseTransaction>> {

        override suspend fun collect(collector: FlowCollector<List<ScheduledRecurringExpenseTransaction>>) {
            upstream.collect(ExpenseMappingCollector(collector, repository))
        }

        class ExpenseMappingCollector(
            private val downstream: FlowCollector<List<ScheduledRecurringExpenseTransaction>>,
            private val repository: ScheduledTransactionRealmRepository
        ) : FlowCollector<ResultsChange<ScheduledRecurringExpenseDb>> {

            override suspend fun emit(value: ResultsChange<ScheduledRecurringExpenseDb>) {
                val expenses = value.list.map { expense ->
                    ScheduledRecurringExpenseMapper.toScheduledRecurringExpense(expense, repository.context)
                }
                downstream.emit(expenses)
            }
        }
    }

    class PassThroughFlow<T : c_2>(
        private val upstream: Flow<j_2<T>>
    ) : Flow<T?> {

        override suspend fun collect(collector: FlowCollector<T?>) {
            upstream.collect(PassThroughCollector(collector))
        }

        class PassThroughCollector<T : c_2>(
            private val downstream: FlowCollector<T?>
        ) : FlowCollector<j_2<T>> {

            override suspend fun emit(value: j_2<T>) {
                downstream.emit(value.a())
            }
        }
    }

    class DateRangeQuery(
        private val start: Long,
        private val end: Long,
        private val repository: ScheduledTransactionRealmRepository
    ) : suspend (FlowCollector<List<ScheduledRecurringExpenseTransaction>>, Workspace) -> Unit {

        override suspend fun invoke(
            collector: FlowCollector<List<ScheduledRecurringExpenseTransaction>>,
            workspace: Workspace
        ) {
            val query =
                workspace.scheduledRecurringExpenses()
                    .query(
                        "date >= $0 && date <= $1",
                        start,
                        end
                    ).find().asFlow()
            collector.emitAll(
                query.map { change ->
                    change.list.map { recurring ->
                        ScheduledRecurringExpenseMapper.toScheduledRecurringExpense(recurring, repository.context)
                    }
                }
            )
        }
    }
}
