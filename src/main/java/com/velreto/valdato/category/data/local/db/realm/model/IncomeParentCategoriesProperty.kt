/*
 * Wraps Workspace.incomeParentCategories in a mutable property reference, so generic code taking a
 * KMutableProperty1 can read or replace that list on any Workspace.
 */
package com.velreto.valdato.category.data.local.db.realm.model

import realm.CategoryList

import com.velreto.valdato.workspace.data.local.db.model.Workspace

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Property reference to Workspace.incomeParentCategories
internal object IncomeParentCategoriesProperty : MutablePropertyReference1Impl(
    Workspace::class.java,
    "incomeParentCategories",
    "getIncomeParentCategories()Lio/realm/kotlin/types/RealmList;",
    0
) {
    /**
     * The receiver must be a Workspace; any other object or null fails the cast and throws.
     */
    override fun get(receiver: Any?): Any? = (receiver as Workspace).incomeParentCategories
    /**
     * Replaces the whole list, and a value that is not a CategoryList throws before assignment.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as Workspace).incomeParentCategories = value as CategoryList }
}
