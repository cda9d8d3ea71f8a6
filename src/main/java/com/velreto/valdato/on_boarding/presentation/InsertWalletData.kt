/*
 * Enum naming the three wallet fields: name, currency and opening balance.
 */
package com.velreto.valdato.on_boarding.presentation

enum class InsertWalletData {
    WalletName,
    Currency,
    OpeningBalance
}
