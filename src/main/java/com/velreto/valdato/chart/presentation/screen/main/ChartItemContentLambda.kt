package com.velreto.valdato.chart.presentation.screen.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.chart.model.Chart2 as Chart

/**
 * Item content of the chart list: renders one [ChartCard] for the chart at the given
 * index and reports a click on it through [onSelect].
 */
class ChartItemContentLambda(
    private val items: List<Chart>,
    private val onSelect: (String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]

        com.velreto.valdato.chart.presentation.screen.main.ChartCard(
            onClickCard =
                remember(item, onSelect) {
                    ChartSelectionAction(item, onSelect)
                },
            chart = item,
        )
    }
}
