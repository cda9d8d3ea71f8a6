/*
 * A shared function object that ignores its argument and always returns null.
 */
package com.velreto.valdato.model_transaction.presentation.screen.main

object NoOpFunction : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }

}
