/*
 * Realm embedded amount with currency, digit count and exchange rate; under the nine-place rule,
 * an exchangeRate of 1_500_000_000 stands for 1.5.
 */
package com.velreto.valdato.transaction.data.local.db.model.amount_info

import io.realm.kotlin.types.EmbeddedRealmObject

class WalletConvertedAmountInfoDb() : EmbeddedRealmObject {

    var amount: Long = 0L

    var currency: String = ""

    var decimalDigitsCurrency: Int = 4

    // Unscaled, 9 decimal places
    var exchangeRate: Long = 0L

    /**
     * Takes exchangeRate before decimalDigitsCurrency, unlike the field order, so positional calls
     * must follow this order.
     */
    constructor(
        amount: Long,
        currency: String,
        exchangeRate: Long,
        decimalDigitsCurrency: Int
    ) : this() {
        this.amount = amount
        this.currency = currency
        this.exchangeRate = exchangeRate
        this.decimalDigitsCurrency = decimalDigitsCurrency
    }
}
