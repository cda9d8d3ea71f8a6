/*
 * Defines three colored tabs, for expenses, income and wallet, each with a string-resource title
 * and its own color. Every entry overrides getColor to read its color from
 * LocalThemeColors.current.
 */
package com.velreto.valdato.chart.presentation.screen.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.velreto.valdato.R
import app.common.UiText
import valdato.component.ColoredTab as TabItem
import app.theme.LocalThemeColors

enum class ChartTab(val title: UiText): TabItem {
    Expenses(title = UiText.ResourceText(R.string.expenses)) {
        @Composable
        override fun getColor(): Color {
            return LocalThemeColors.current.expenses
        }
    },
    Income(title = UiText.ResourceText(R.string.income)) {
        @Composable
        override fun getColor(): Color {
            return LocalThemeColors.current.income
        }
    },
    Wallet(title = UiText.ResourceText(R.string.wallet)) {
        @Composable
        override fun getColor(): Color {
            return LocalThemeColors.current.wallet
        }
    };

    @Composable
    abstract override fun getColor(): Color
}
