/*
 * Singleton reference that reads and writes ModelExpenseDb.currency, casting the untyped receiver
 * on every call.
 */
package com.velreto.valdato.model_transaction.data.local.db.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable reference to ModelExpenseDb.currency.
internal object ModelExpenseDbCurrencyProperty : MutablePropertyReference1Impl(
    ModelExpenseDb::class.java,
    "currency",
    "getCurrency()Ljava/lang/String;",
    0,
) {
    override fun get(receiver: Any?): Any? = (receiver as ModelExpenseDb).currency
    /**
     * The value must be a non-null String; null or any other type makes the cast fail before the
     * field changes.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as ModelExpenseDb).currency = value as String }
}
