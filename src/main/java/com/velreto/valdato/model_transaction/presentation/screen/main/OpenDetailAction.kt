/*
 * Click action that, when invoked, sends an OnModelClick event carrying the stored ModelError to
 * the onDetail callback.
 */
package com.velreto.valdato.model_transaction.presentation.screen.main

import app.model.ModelError

internal class OpenDetailAction(private val onDetail:(ModelMainEvent) -> Unit, private val modelError: ModelError) : Function0<Unit> {
    override fun invoke() {
        onOpen()
    }

    private fun onOpen(){
        onDetail(ModelMainEvent.OnModelClick(modelError))
    }
}
