/*
 * Draws the two entries of a composable menu for choosing which kind of transaction to add. Each
 * entry builds an add-transaction route for its type, with null as the second route argument, and
 * hands that route string to the supplied callback. Expense comes first, then income.
 */
package com.velreto.valdato.model_transaction.presentation.screen.main

import com.velreto.valdato.R
import app.navigation.NavRoute
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.velreto.valdato.model_transaction.presentation.ModelTransactionType
import ui.dropdown.ValdaToDropdownMenuItem

/**
 * Implements the composable ColumnScope content function type, so an instance can be passed
 * wherever such content is expected; the scope itself is not used.
 */
internal class TransactionTypeMenuLambda(private val onTypeSelected: (String) -> Unit) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Click handlers are remembered and only recreated when the callback changes
        val onExpenseClick = remember(onTypeSelected) {
            { onTypeSelected(NavRoute.ModelAddRoute.buildRoute(ModelTransactionType.Expense, null)) }
        }
        // Only the expense entry sets showDivider; the income entry below leaves it off.
        ValdaToDropdownMenuItem(
            onClick = onExpenseClick,
            iconRes = R.drawable.ic_outcome,
            color = Color.Unspecified,
            text = stringResource(R.string.add_expense),
            showDivider = true,
        )
        val onIncomeClick = remember(onTypeSelected) {
            { onTypeSelected(NavRoute.ModelAddRoute.buildRoute(ModelTransactionType.Income, null)) }
        }
        ValdaToDropdownMenuItem(
            onClick = onIncomeClick,
            iconRes = R.drawable.ic_income,
            color = Color.Unspecified,
            text = stringResource(R.string.add_income),
            showDivider = false,
        )
    }
}
