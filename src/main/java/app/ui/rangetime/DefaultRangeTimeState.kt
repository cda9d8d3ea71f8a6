/*
 * Holds a date range and its RangeTime unit in Compose mutable state, starting on the current
 * month, so composables that read them recompose when they change. Stepping, labelling and
 * switching units are all handed to RangeTimeStateDefaults, which read the unit and dates back
 * through the getters and write new dates only through setDates.
 */
package app.ui.rangetime

import androidx.compose.runtime.mutableStateOf
import app.common.UiText
import app.common.endOfMonth
import app.common.startOfMonth
import com.velreto.valdato.core.presentation.component.range_time_selector.RangeTime
import java.time.LocalDate
import java.util.Locale

class DefaultRangeTimeState : RangeTimeState {
    private val startDate = startOfMonth(LocalDate.now())
    private val endDate = endOfMonth(LocalDate.now())

    /**
     * Kept as a list of start then end, which the shared stepping code reads with first() and
     * last().
     */
    private val dates = mutableStateOf(listOf(startDate, endDate))
    private val rangeTime = mutableStateOf(RangeTime.Monthly)

    override fun getRangeTime(): RangeTime = rangeTime.value

    override fun setRangeTime(rangeTime: RangeTime) {
        this.rangeTime.value = rangeTime
    }

    override fun getDates(): List<LocalDate> = dates.value

    override fun setDates(dates: List<LocalDate>) {
        this.dates.value = dates
    }

    override fun getLabel(locale: Locale): UiText =
        RangeTimeState.RangeTimeStateDefaults.formatLabel(this, locale)

    override fun increaseRangeDate() {
        RangeTimeState.RangeTimeStateDefaults.stepForward(this)
    }
    override fun decreaseRangeDate() {
        RangeTimeState.RangeTimeStateDefaults.stepBack(this)
    }

    /**
     * Not part of RangeTimeState: it resets the dates to today's span for the chosen unit and
     * throws for Custom.
     */
    fun selectRangeTime(time: RangeTime) {
        RangeTimeState.RangeTimeStateDefaults.applyRangeTime(this, time)
    }
}
