/*
 * Declares the three stats tabs in page order, each with a localized title and a theme color read
 * from LocalThemeColors.
 */
package com.velreto.valdato.stats.presentation.screen.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.velreto.valdato.R
import app.common.UiText
import valdato.component.ColoredTab as TabItem
import app.theme.LocalThemeColors

internal enum class StatsTab(
    val title : UiText
) : TabItem {
    Expenses(
        title = UiText.ResourceText(R.string.expenses)
    ) {
        // The color is read from the composition local, so it follows the current theme and can
        // only be read inside a composition.
        override val color: Color
            @Composable get() = LocalThemeColors.current.expense
    },
    Income(
        title = UiText.ResourceText(R.string.incomes)
    ){
        override val color: Color
            @Composable get() = LocalThemeColors.current.income
    },
    Wallet(
        title = UiText.ResourceText(R.string.wallet)
    ) {
        override val color: Color
            @Composable get() = LocalThemeColors.current.wallet
    }
}
