/*
 * Defines the two tabs of the model screen, each pairing a localized title with a color read from
 * LocalAppColors.
 */
package com.velreto.valdato.model_transaction.presentation.screen.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.common.UiText
import app.theme.LocalAppColors
import valdato.component.ColoredTab
import com.velreto.valdato.R

internal enum class ModelsTab(
    val title: UiText
) : ColoredTab {
    Expenses(UiText.ResourceText(R.string.expenses)) {
        // getColor is Composable because reading a CompositionLocal such as LocalAppColors is only
        // allowed during composition.
        @Composable
        override fun getColor(): Color {
            return LocalAppColors.current.expenseColor
        }
    },
    Income(UiText.ResourceText(R.string.income)) {
        @Composable
        override fun getColor(): Color {
            return LocalAppColors.current.incomeColor
        }
    },
}
