/*
 * Realm embedded object holding a transaction amount as a Long with its currency text and decimal
 * digit count, stored inside its parent object rather than on its own.
 */
package com.velreto.valdato.transaction.data.local.db.model.amount_info

import io.realm.kotlin.types.EmbeddedRealmObject

class TransactionAmountInfoDb() : EmbeddedRealmObject {

    var amount: Long = 0L

    var currency: String = ""

    var decimalDigitsCurrency: Int = 4

    constructor(
        amount: Long,
        currency: String,
        decimalDigitsCurrency: Int
    ) : this() {
        this.amount = amount
        this.currency = currency
        this.decimalDigitsCurrency = decimalDigitsCurrency
    }
}
