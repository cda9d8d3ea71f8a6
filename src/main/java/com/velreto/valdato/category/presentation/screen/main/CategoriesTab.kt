package com.velreto.valdato.category.presentation.screen.main

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color
import com.velreto.valdato.R
import app.common.UiText
import valdato.component.ColoredTab as TabItem
import theme.localThemeColors

enum class CategoriesTab(val title: UiText) : TabItem {
    Expenses(UiText.ResourceText(R.string.category_expense_tab_title)) {
        override fun getColor(composer: Composer, `$changed`: Int): Color {
            composer.startReplaceableGroup(119917655)
            if (isTraceInProgress()) {
                traceEventStart(
                    119917655,
                    `$changed`,
                    -1,
                    "com.velreto.valdato.category.presentation.screen.main.CategoriesTab.Expenses.getColor (CategoryMainScreen.kt:245)",
                )
            }
            val expenseColor = composer.consume(localThemeColors()).expenseColor
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            composer.endReplaceableGroup()
            return expenseColor
        }
    },
    Income(UiText.ResourceText(R.string.category_income_tab_title)) {
        override fun getColor(composer: Composer, `$changed`: Int): Color {
            composer.startReplaceableGroup(975995991)
            if (isTraceInProgress()) {
                traceEventStart(
                    975995991,
                    `$changed`,
                    -1,
                    "com.velreto.valdato.category.presentation.screen.main.CategoriesTab.Income.getColor (CategoryMainScreen.kt:254)",
                )
            }
            val incomeColor = composer.consume(localThemeColors()).incomeColor
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            composer.endReplaceableGroup()
            return incomeColor
        }
    }
}
