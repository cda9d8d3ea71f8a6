/*
 * Singleton reference that reads and replaces the expenseCategories Realm list of a
 * ModelExpenseDb, casting the receiver on each call.
 */
package com.velreto.valdato.model_transaction.data.local.db.model

import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable reference to ModelExpenseDb.expenseCategories.
internal object ModelExpenseDbExpenseCategoriesProperty : MutablePropertyReference1Impl(
    ModelExpenseDb::class.java,
    "expenseCategories",
    "getExpenseCategories()Lio/realm/kotlin/types/RealmList;",
    0,
) {
    override fun get(receiver: Any?): Any? = (receiver as ModelExpenseDb).expenseCategories
    /**
     * set swaps in a whole list and does not edit the current one. The value must already be a
     * RealmList or the cast fails. castList checks only that outer type, because element types are
     * erased at runtime.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as ModelExpenseDb).expenseCategories = castList(value) }

    // The element type is taken from the target property.
    @Suppress("UNCHECKED_CAST")
    private fun <T> castList(value: Any?): RealmList<T> = value as RealmList<T>
}
