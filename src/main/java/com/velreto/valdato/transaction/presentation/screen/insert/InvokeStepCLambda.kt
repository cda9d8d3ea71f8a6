/*
 * Suspend function object that passes its stored action string to the view model's tertiary
 * exchange rate update and ignores the given scope.
 */
package com.velreto.valdato.transaction.presentation.screen.insert

import kotlinx.coroutines.CoroutineScope

internal class InvokeStepCLambda(
    private val viewModel: TransactionInsertViewModel,
    private val action: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.updateTertiaryExchangeRate(action)
    }
}
