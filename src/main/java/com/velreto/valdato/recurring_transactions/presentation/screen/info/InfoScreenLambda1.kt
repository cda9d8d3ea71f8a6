package com.velreto.valdato.recurring_transactions.presentation.screen.info

import androidx.compose.runtime.Composable

internal object InfoScreenLambda1 {
    val content: @Composable () -> Unit = {}
}
