/*
 * Exposes Chart.incomeCategories as a mutable property reference whose untyped get and set read
 * and replace the RealmList field.
 */
package com.velreto.valdato.chart.data.db.realm.model

import io.realm.kotlin.types.RealmList
import com.velreto.valdato.category.data.local.db.realm.model.IncomeCategoryDb
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object IncomeCategoriesProperty : MutablePropertyReference1Impl(
    Chart::class.java,
    "incomeCategories",
    "getIncomeCategories()Lio/realm/kotlin/types/RealmList;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as Chart).incomeCategories

    /**
     * At runtime only the RealmList type is checked and the IncomeCategoryDb element type is
     * erased, so the cast is unchecked and its warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Chart).incomeCategories = value as RealmList<IncomeCategoryDb>
    }
}
