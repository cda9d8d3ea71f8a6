package com.velreto.valdato.model_transaction.presentation.screen.main

import app.navigation.NavRoute
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.velreto.valdato.model_transaction.presentation.ModelTransactionType
import ui.dropdown.ValdaToDropdownMenuItem

internal class TransactionTypeMenuLambda(private val onTypeSelected: (String) -> Unit) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Click handlers are remembered and only recreated when the callback changes
        val onExpenseClick = remember(onTypeSelected) {
            { onTypeSelected(NavRoute.ModelAddRoute.buildRoute(ModelTransactionType.Expense, null)) }
        }
        ValdaToDropdownMenuItem(
            onClick = onExpenseClick,
            iconRes = 2131231089,
            color = Color.Unspecified,
            text = stringResource(2131951647),
            showDivider = true,
        )
        val onIncomeClick = remember(onTypeSelected) {
            { onTypeSelected(NavRoute.ModelAddRoute.buildRoute(ModelTransactionType.Income, null)) }
        }
        ValdaToDropdownMenuItem(
            onClick = onIncomeClick,
            iconRes = 2131231052,
            color = Color.Unspecified,
            text = stringResource(2131951649),
            showDivider = false,
        )
    }
}
