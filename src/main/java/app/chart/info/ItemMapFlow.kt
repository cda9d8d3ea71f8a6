/*
 * Flow that delivers RecordsResult values through ItemMapCollector, collecting upstream anew on
 * each collect call.
 */
package app.chart.info

import chartdata.DayRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ItemMapFlow(private val upstream: Flow<List<DayRecord>>) : Flow<ResultSet> {
    override suspend fun collect(collector: FlowCollector<ResultSet>) {
        upstream.collect(ItemMapCollector(collector))
    }
}
