/*
 * Cold flow that maps each upstream DateRecord list to a DaysResult; every collect call starts its
 * own upstream collection through a new DayListCollector.
 */
package app.chart.info

import chartdata.DateRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DayListFlow(
    private val upstream: Flow<List<DateRecord>>,
    private val viewModel: ChartViewModel
) : Flow<ResultSet> {
    override suspend fun collect(collector: FlowCollector<ResultSet>) {
        upstream.collect(DayListCollector(collector, viewModel))
    }
}
