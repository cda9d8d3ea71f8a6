/*
 * Sealed type for bottom-sheet content; Empty is the case declared here.
 */
package com.velreto.valdato.transaction.presentation.screen.insert

sealed interface SheetContent {
    data object Empty : SheetContent
}
