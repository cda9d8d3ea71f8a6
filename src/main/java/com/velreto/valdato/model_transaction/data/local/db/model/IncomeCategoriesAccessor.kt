/*
 * Mutable property reference for the incomeCategories RealmList of ModelIncomeDb, read and written
 * through an untyped receiver.
 */
package com.velreto.valdato.model_transaction.data.local.db.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object IncomeCategoriesAccessor : MutablePropertyReference1Impl(ModelIncomeDb::class.java, "incomeCategories", "getIncomeCategories()Lio/realm/kotlin/types/RealmList;", 0) {
    public override fun get(`$this`: Any?): Any? = (`$this` as ModelIncomeDb).incomeCategories

    /**
     * Only the RealmList class is checked at the assignment, so a list with the wrong element type
     * is not caught here.
     */
    public override fun set(`$this`: Any?, value: Any?) {
        (`$this` as ModelIncomeDb).incomeCategories = uncheckedCast(value)
    }

    // Casts to the property's declared RealmList type.
    @Suppress("UNCHECKED_CAST")
    private fun <T> uncheckedCast(value: Any?): T = value as T
}
