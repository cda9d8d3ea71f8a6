/*
 * A single stateless callback that does nothing when invoked.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}
