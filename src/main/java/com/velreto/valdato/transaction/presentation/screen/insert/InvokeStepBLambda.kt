/*
 * Suspend function object that passes its stored action string to the view model's secondary
 * exchange rate update and ignores the given scope.
 */
package com.velreto.valdato.transaction.presentation.screen.insert

import kotlinx.coroutines.CoroutineScope

internal class InvokeStepBLambda(
    private val viewModel: TransactionInsertViewModel,
    private val action: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.updateSecondaryExchangeRate(action)
    }
}
