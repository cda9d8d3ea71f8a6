/*
 * Mutable property reference for ModelIncomeDb.currency, read and written through an untyped
 * receiver.
 */
package com.velreto.valdato.model_transaction.data.local.db.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object CurrencyAccessor : MutablePropertyReference1Impl(ModelIncomeDb::class.java, "currency", "getCurrency()Ljava/lang/String;", 0) {
    public override fun get(`$this`: Any?): Any? = (`$this` as ModelIncomeDb).currency

    /**
     * Anything other than a non-null String makes the cast throw, leaving currency unchanged.
     */
    public override fun set(`$this`: Any?, value: Any?) {
        (`$this` as ModelIncomeDb).currency = value as String
    }
}
