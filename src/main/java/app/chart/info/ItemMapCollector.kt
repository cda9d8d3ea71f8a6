/*
 * Collector that converts each DayRecord list into one ResultSet.RecordsResult of DailyRecord,
 * copying day, income, expense and balance one to one.
 */
package app.chart.info

import chartdata.DayRecord
import kotlinx.coroutines.flow.FlowCollector

class ItemMapCollector(private val downstream: FlowCollector<ResultSet>) : FlowCollector<List<DayRecord>> {
    override suspend fun emit(value: List<DayRecord>) {
        val days = value
        // An empty input list still emits an empty RecordsResult.
        val recordsResult = ResultSet.RecordsResult(days.map { day ->
            DailyRecord(
                day = day.day,
                income = day.income,
                expense = day.expense,
                balance = day.balance
            )
        })
        downstream.emit(recordsResult)
    }
}
