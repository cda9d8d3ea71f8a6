/*
 * Exposes Chart.expenseCategories as a mutable property reference whose untyped get and set read
 * and replace the RealmList field.
 */
package com.velreto.valdato.chart.data.db.realm.model

import io.realm.kotlin.types.RealmList
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ExpenseCategoriesProperty : MutablePropertyReference1Impl(
    Chart::class.java,
    "expenseCategories",
    "getExpenseCategories()Lio/realm/kotlin/types/RealmList;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as Chart).expenseCategories

    /**
     * At runtime only the RealmList type is checked and the ExpenseCategoryDb element type is
     * erased, so the cast is unchecked and its warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Chart).expenseCategories = value as RealmList<ExpenseCategoryDb>
    }
}
