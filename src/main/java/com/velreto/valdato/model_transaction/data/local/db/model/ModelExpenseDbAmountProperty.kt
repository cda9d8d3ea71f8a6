/*
 * Singleton reference that exposes the amount field of ModelExpenseDb through untyped get and set
 * calls, each of which casts the receiver first.
 */
package com.velreto.valdato.model_transaction.data.local.db.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable reference to ModelExpenseDb.amount.
internal object ModelExpenseDbAmountProperty : MutablePropertyReference1Impl(
    ModelExpenseDb::class.java,
    "amount",
    "getAmount()J",
    0,
) {
    override fun get(receiver: Any?): Any? = (receiver as ModelExpenseDb).amount
    /**
     * Any Number is narrowed with toLong, so an Int 5 stores 5L and a Double 2.9 stores 2; a
     * non-Number value makes the cast throw.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as ModelExpenseDb).amount = (value as Number).toLong() }
}
