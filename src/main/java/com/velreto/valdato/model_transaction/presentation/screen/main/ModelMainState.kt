/*
 * Immutable screen state whose defaults give empty lists, balance shown, a null snackbarMessage
 * and goToEditTransaction, and showTutorial false.
 */
package com.velreto.valdato.model_transaction.presentation.screen.main

import app.common.UiText
import app.model.ModelError

data class ModelMainState(
    val modelExpenses: List<ModelError> = emptyList(),
    val modelIncomes: List<ModelError> = emptyList(),
    val isBalanceShown: Boolean = true,
    val snackbarMessage: UiText? = null,
    val goToEditTransaction: String? = null,
    val showTutorial: Boolean = false
)
