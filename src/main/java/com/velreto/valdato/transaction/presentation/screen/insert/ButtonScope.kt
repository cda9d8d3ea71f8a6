/*
 * Enumerates button scopes; Default is the one value declared.
 */
package com.velreto.valdato.transaction.presentation.screen.insert

enum class ButtonScope {
    Default,
}
