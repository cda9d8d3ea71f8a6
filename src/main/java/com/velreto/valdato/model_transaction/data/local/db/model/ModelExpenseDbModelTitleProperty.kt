/*
 * Singleton reference that gets and sets the modelTitle string of a ModelExpenseDb, casting the
 * receiver on each call.
 */
package com.velreto.valdato.model_transaction.data.local.db.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable reference to ModelExpenseDb.modelTitle.
internal object ModelExpenseDbModelTitleProperty : MutablePropertyReference1Impl(
    ModelExpenseDb::class.java,
    "modelTitle",
    "getModelTitle()Ljava/lang/String;",
    0,
) {
    override fun get(receiver: Any?): Any? = (receiver as ModelExpenseDb).modelTitle
    /**
     * The value must be a non-null String; null or any other type throws before the title is
     * written.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as ModelExpenseDb).modelTitle = value as String }
}
