package com.velreto.valdato.recurring_transactions.presentation.screen.info

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal object InfoScreenLambda6 {
    val content: @Composable () -> Unit = {
        Text(text = stringResource(2131951661))
    }
}
