package com.velreto.valdato.on_boarding.presentation

import app.common.CurrencyDigits

/**
 * Immutable wallet-form snapshot that is replaced through copy; isWalletNameInit becomes true only
 * when the user edits the name, not when the name is set silently.
 */
data class OnBoardingState(
    val selectedCurrency: String = CurrencyDigits.defaultCurrencyCode(),
    val currencies: List<String> = emptyList(),
    val walletName: String = "",
    val isWalletNameInit: Boolean = false
)
