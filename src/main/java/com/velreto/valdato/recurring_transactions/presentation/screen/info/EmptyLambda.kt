/*
 * Holds a composable lambda that emits nothing, for content slots.
 */
package com.velreto.valdato.recurring_transactions.presentation.screen.info

import androidx.compose.runtime.Composable

internal object EmptyLambda {
    val content: @Composable () -> Unit = {}
}
