/*
 * Lists the three transaction filters the filter box offers; each one exposes, as its FilterChoice
 * definition, the string resource used to label it.
 */
package com.velreto.valdato.core.presentation.component.filter_box

import app.common.UiText
import com.velreto.valdato.R
import filterbox.ui.FilterChoice

/** Which transactions the filter box lets through. */
enum class FilteredTransactions(override val definition: UiText) : FilterChoice {
    AllTransactions(UiText.ResourceText(R.string.transactions)),
    ExpenseTransactions(UiText.ResourceText(R.string.expenses)),
    IncomeTransactions(UiText.ResourceText(R.string.incomes)),
}
