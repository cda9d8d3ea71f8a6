/*
 * Lists four time groupings for charts, each with a string resource ID, and converts each to its
 * matching RangeTime.
 */
package com.velreto.valdato.chart

import com.velreto.valdato.R
import com.velreto.valdato.core.presentation.component.range_time_selector.RangeTime

enum class ChartGroupingTime(
    val stringRes: Int
) {
    Yearly(R.string.yearly),
    Monthly(R.string.monthly),
    Weekly(R.string.weekly),
    Daily(R.string.daily);

    /**
     * The exhaustive when gives a one-to-one mapping by name, so adding an entry here will not
     * compile until it is mapped.
     */
    fun convertToRangeTime(): RangeTime {
        return when (this) {
            Yearly -> RangeTime.Yearly
            Monthly -> RangeTime.Monthly
            Weekly -> RangeTime.Weekly
            Daily -> RangeTime.Daily
        }
    }
}
