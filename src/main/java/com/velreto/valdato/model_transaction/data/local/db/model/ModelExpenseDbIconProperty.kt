/*
 * Singleton reference that gives untyped get and set access to the icon string of ModelExpenseDb.
 */
package com.velreto.valdato.model_transaction.data.local.db.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable reference to ModelExpenseDb.icon.
internal object ModelExpenseDbIconProperty : MutablePropertyReference1Impl(
    ModelExpenseDb::class.java,
    "icon",
    "getIcon()Ljava/lang/String;",
    0,
) {
    override fun get(receiver: Any?): Any? = (receiver as ModelExpenseDb).icon
    /**
     * A null or non-String value fails the cast, so the write is refused before icon changes.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as ModelExpenseDb).icon = value as String }
}
