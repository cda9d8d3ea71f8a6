/*
 * Shared do-nothing callback for places that need a non-null () -> Unit.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

internal object NoOpAction : () -> Unit {
    private fun doNothing() {
        // Intentionally empty.
    }

    override fun invoke() {
        doNothing()
    }
}
