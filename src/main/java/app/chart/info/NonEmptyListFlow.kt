package app.chart.info

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the lists that are not empty
class NonEmptyListFlow<T>(private val upstream: Flow<List<T>>) : Flow<List<T>> {
    override suspend fun collect(collector: FlowCollector<List<T>>) {
        upstream.collect { value ->
            if (value.isNotEmpty()) {
                collector.emit(value)
            }
        }
    }
}
