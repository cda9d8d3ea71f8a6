package com.velreto.valdato.chart.presentation.screen.main

// Maps a list index to the result of [function] for the item at that index.
class ChartItemIndexMapper<T, R>(
    private val function: (T) -> R,
    private val list: List<T>,
) : (Int) -> R {
    fun mapItem(index: Int) = function(list[index])
    override fun invoke(index: Int) = mapItem(index)
}
