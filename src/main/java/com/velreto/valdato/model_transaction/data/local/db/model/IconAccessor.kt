/*
 * Reads and writes the icon property of a ModelIncomeDb through a property reference object.
 */
package com.velreto.valdato.model_transaction.data.local.db.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object IconAccessor : MutablePropertyReference1Impl(ModelIncomeDb::class.java, "icon", "getIcon()Ljava/lang/String;", 0) {
    public override fun get(`$this`: Any?): Any? = (`$this` as ModelIncomeDb).icon

    /**
     * Null clears the icon; a non-String value throws ClassCastException.
     */
    public override fun set(`$this`: Any?, value: Any?) {
        (`$this` as ModelIncomeDb).icon = value as String?
    }
}
