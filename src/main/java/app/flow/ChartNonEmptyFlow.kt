/*
 * Wraps an upstream flow of lists so that empty lists are dropped. Collecting it collects the
 * upstream through ChartNonEmptyCollector, which passes on only lists with at least one element.
 */
package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChartNonEmptyFlow<T>(
    private val upstream: Flow<List<T>>,
) : Flow<List<T>> {

    override suspend fun collect(collector: FlowCollector<List<T>>) {
        upstream.collect(ChartNonEmptyCollector(collector))
    }
}

// Forwards only non-empty lists downstream
class ChartNonEmptyCollector<T>(
    private val downstream: FlowCollector<List<T>>,
) : FlowCollector<List<T>> {

    override suspend fun emit(value: List<T>) {
        // Order is kept; for example, upstream [], [a], [] yields only [a].
        if (value.isNotEmpty()) {
            downstream.emit(value)
        }
    }
}
