/*
 * Mutable property reference for ModelIncomeDb.modelTitle, read and written through an untyped
 * receiver.
 */
package com.velreto.valdato.model_transaction.data.local.db.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ModelTitleAccessor : MutablePropertyReference1Impl(ModelIncomeDb::class.java, "modelTitle", "getModelTitle()Ljava/lang/String;", 0) {
    public override fun get(`$this`: Any?): Any? = (`$this` as ModelIncomeDb).modelTitle

    /**
     * A null or non-String value makes the cast throw, so the title is left unchanged.
     */
    public override fun set(`$this`: Any?, value: Any?) {
        (`$this` as ModelIncomeDb).modelTitle = value as String
    }
}
