/*
 * Singleton reference that gets and sets the decimalDigitsCurrency field of ModelExpenseDb,
 * casting the untyped receiver on every access.
 */
package com.velreto.valdato.model_transaction.data.local.db.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable reference to ModelExpenseDb.decimalDigitsCurrency.
internal object ModelExpenseDbDecimalDigitsProperty : MutablePropertyReference1Impl(
    ModelExpenseDb::class.java,
    "decimalDigitsCurrency",
    "getDecimalDigitsCurrency()I",
    0,
) {
    override fun get(receiver: Any?): Any? = (receiver as ModelExpenseDb).decimalDigitsCurrency
    /**
     * Any Number is narrowed with toInt, so a Long 2 stores 2 and a Double 2.7 stores 2.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as ModelExpenseDb).decimalDigitsCurrency = (value as Number).toInt() }
}
