package com.velreto.valdato.budget.presentation.screen.add.components

import app.common.UiText
import com.velreto.valdato.R

/** How a budget's period repeats: once (between its start and end dates), or every week, two weeks, month or year. */
enum class BudgetRecurrence(val readable: UiText) {
    /**
     * Reordering entries changes their ordinals and the order in which values() lists them.
     */
    Once(UiText.ResourceText(R.string.budget_once)),
    Weekly(UiText.ResourceText(R.string.weekly)),
    Biweekly(UiText.ResourceText(R.string.budget_biweekly)),
    Monthly(UiText.ResourceText(R.string.monthly)),
    Yearly(UiText.ResourceText(R.string.yearly)),
}
