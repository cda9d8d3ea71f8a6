/*
 * Defines the expenses and income tabs of the all-categories group bottom sheet, each with a
 * localized title and a color from the theme.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.velreto.valdato.R

import app.common.UiText
import valdato.component.ColoredTab
import app.theme.LocalThemeColors

internal enum class AllCategoryGroupTab(val title: UiText) : ColoredTab {
    EXPENSES(
        title = UiText.ResourceText(R.string.expenses)
    ) {
        // The color is read from the LocalThemeColors composition local, so this must be called
        // inside composition and follows the current theme.
        @Composable
        override fun getColor(): Color {
            return LocalThemeColors.current.expenseColor
        }
    },
    INCOME(
        title = UiText.ResourceText(R.string.income)
    ) {
        @Composable
        override fun getColor(): Color {
            return LocalThemeColors.current.incomeColor
        }
    }
}
