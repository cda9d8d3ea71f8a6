package com.velreto.valdato.core.presentation.component.filter_box

import app.common.UiText
import com.velreto.valdato.R
import com.velreto.valdato.core.presentation.component.range_time_selector.RangeTime
import filterbox.ui.FilterChoice

/** The time unit the diary steps by while no date range is selected. */
enum class TimeGroupingFilter(override val definition: UiText) : FilterChoice {
    WEEKLY(UiText.ResourceText(R.string.weekly)),
    MONTHLY(UiText.ResourceText(R.string.monthly)),
    YEARLY(UiText.ResourceText(R.string.yearly));

    fun convertToRangeTime(): RangeTime = when (this) {
        WEEKLY -> RangeTime.Weekly
        MONTHLY -> RangeTime.Monthly
        YEARLY -> RangeTime.Yearly
    }
}
