package com.velreto.valdato.category.presentation.bottom_sheet

/**
 * A single stateless callback that does nothing when invoked.
 */
internal object NoOpAction2 : () -> Unit {
    override fun invoke() {}
}
