/*
 * Mutable property reference for ModelIncomeDb.amount that reads and writes it on an untyped
 * receiver.
 */
package com.velreto.valdato.model_transaction.data.local.db.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object AmountAccessor : MutablePropertyReference1Impl(ModelIncomeDb::class.java, "amount", "getAmount()J", 0) {
    public override fun get(`$this`: Any?): Any? = (`$this` as ModelIncomeDb).amount

    /**
     * Any Number is narrowed with toLong, so 2.9 is stored as 2.
     */
    public override fun set(`$this`: Any?, value: Any?) {
        (`$this` as ModelIncomeDb).amount = (value as kotlin.Number).toLong()
    }
}
