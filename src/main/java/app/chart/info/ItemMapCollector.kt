package app.chart.info

import chartdata.DayRecord
import kotlinx.coroutines.flow.FlowCollector

class ItemMapCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val days = value as List<DayRecord>
        val recordsResult = ResultSet.RecordsResult(days.map { day ->
            DailyRecord(
                day = day.d(),
                income = day.c(),
                expense = day.a(),
                balance = day.b()
            )
        })
        downstream.emit(recordsResult)
    }
}
