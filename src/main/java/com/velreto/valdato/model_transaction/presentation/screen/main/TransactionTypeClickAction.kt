/*
 * Click action that derives a ModelTransactionType from the stored ModelError. It then passes the
 * ModelAddRoute built from that type and the error's id to onRoute.
 */
package com.velreto.valdato.model_transaction.presentation.screen.main

import app.navigation.NavRoute
import app.model.ModelError
import com.velreto.valdato.model_transaction.presentation.ModelTransactionType

internal class TransactionTypeClickAction(
    private val modelError: ModelError,
    private val onRoute: (String) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onSelect()
    }

    private fun onSelect() {
        val type = ModelTransactionType.fromModel(modelError)
        onRoute(NavRoute.ModelAddRoute.buildRoute(type, modelError.id))
    }

}
