/*
 * Renders a chart tab's title as text, resolving the title inside composition.
 */
package com.velreto.valdato.chart.presentation.screen.main

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal class TabTitleText(private val tab: ChartTab) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(tab.title.asString())
    }
}
