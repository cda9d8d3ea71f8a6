package app.budget

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IncomeCollectUnitFlow(
    private val upstream: Flow<Unit>,
    private val repository: IncomeRepositoryImpl
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(IncomeMappingCollector(collector, repository))
    }
}
