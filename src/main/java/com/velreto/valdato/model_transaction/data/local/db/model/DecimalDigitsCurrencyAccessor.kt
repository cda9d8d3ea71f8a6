/*
 * Mutable property reference for ModelIncomeDb.decimalDigitsCurrency, an Int read and written
 * through an untyped receiver.
 */
package com.velreto.valdato.model_transaction.data.local.db.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DecimalDigitsCurrencyAccessor : MutablePropertyReference1Impl(ModelIncomeDb::class.java, "decimalDigitsCurrency", "getDecimalDigitsCurrency()I", 0) {
    public override fun get(`$this`: Any?): Any? = (`$this` as ModelIncomeDb).decimalDigitsCurrency

    /**
     * Any Number is narrowed with toInt, and a Long past Int range keeps only its low 32 bits.
     */
    public override fun set(`$this`: Any?, value: Any?) {
        (`$this` as ModelIncomeDb).decimalDigitsCurrency = (value as kotlin.Number).toInt()
    }
}
