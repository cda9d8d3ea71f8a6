/*
 * Names the span kinds a range selector offers, including Custom.
 */
package com.velreto.valdato.core.presentation.component.range_time_selector

enum class RangeTime {
    Daily,
    Weekly,
    Monthly,
    Yearly,
    Custom
}
