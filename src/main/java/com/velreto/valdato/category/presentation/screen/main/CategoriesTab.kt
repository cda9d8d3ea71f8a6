/*
 * Defines two category tabs, each pairing a localized title resource with a color taken from the
 * current theme.
 */
package com.velreto.valdato.category.presentation.screen.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.velreto.valdato.R
import app.common.UiText
import valdato.component.ColoredTab as TabItem
import app.theme.LocalThemeColors

enum class CategoriesTab(val title: UiText) : TabItem {
    Expenses(UiText.ResourceText(R.string.category_expense_tab_title)) {
        @Composable
        override fun getColor(): Color {
            // Reading a composition local means only composable code can call this; the income
            // entry does the same with its own color.
            return LocalThemeColors.current.expenseColor
        }
    },
    Income(UiText.ResourceText(R.string.category_income_tab_title)) {
        @Composable
        override fun getColor(): Color {
            return LocalThemeColors.current.incomeColor
        }
    }
}
