/*
 * Reads and writes the nullable ownerId string of a ModelIncomeDb through a property reference
 * object.
 */
package com.velreto.valdato.model_transaction.data.local.db.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object OwnerIdAccessor : MutablePropertyReference1Impl(ModelIncomeDb::class.java, "ownerId", "getOwnerId()Ljava/lang/String;", 0) {
    /**
     * A receiver other than ModelIncomeDb throws ClassCastException.
     */
    public override fun get(`$this`: Any?): Any? = (`$this` as ModelIncomeDb).ownerId

    public override fun set(`$this`: Any?, value: Any?) {
        (`$this` as ModelIncomeDb).ownerId = value as String?
    }
}
