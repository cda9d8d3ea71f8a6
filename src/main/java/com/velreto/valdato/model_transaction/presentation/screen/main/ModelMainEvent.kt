/*
 * Actions sent from the model main screen. Two carry a ModelError, to insert as a transaction or
 * to delete, and four carry no data.
 */
package com.velreto.valdato.model_transaction.presentation.screen.main

import app.model.ModelError

sealed interface ModelMainEvent {
    data class InsertTransaction(val model: ModelError) : ModelMainEvent
    data class DeleteModel(val model: ModelError) : ModelMainEvent
    data object ClearError : ModelMainEvent
    data object ClearMessage : ModelMainEvent
    data object ToggleBalanceShown : ModelMainEvent
    data object DismissTutorial : ModelMainEvent
}
