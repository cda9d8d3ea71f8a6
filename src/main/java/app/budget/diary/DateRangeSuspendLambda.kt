/*
 * Builds a date window from the first and last entries of a date list, then relays the
 * scheduled-transaction flow for that window into the given collector.
 */
package app.budget.diary

import app.dates.DatesWindow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import budget.scheduled.ScheduledTransactionsWithTotal
import java.time.LocalDate

class DateRangeSuspendLambda(
    private val transactionsForDates: GetScheduledTransactionsWithTotalUseCase
) : suspend (FlowCollector<ScheduledTransactionsWithTotal>, List<LocalDate>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ScheduledTransactionsWithTotal>, list: List<LocalDate>) {
        // An empty list throws here; a list with one date gives a window that starts and ends on
        // the same day.
        val startDate = list.first()
        val endDate = list.last()
        val window = DatesWindow(startDate, endDate)
        val flow = transactionsForDates(window)
        collector.emitAll(flow)
    }
}
