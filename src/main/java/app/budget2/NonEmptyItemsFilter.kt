package app.budget2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Passes on only the non-empty lists of the upstream flow. */
class NonEmptyItemsFilter<T>(
    private val upstream: Flow<List<T>>,
) : Flow<List<T>> {
    override suspend fun collect(collector: FlowCollector<List<T>>) {
        upstream.collect { items ->
            if (items.isNotEmpty()) {
                collector.emit(items)
            }
        }
    }
}
