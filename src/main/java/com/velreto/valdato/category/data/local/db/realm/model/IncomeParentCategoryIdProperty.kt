/*
 * Wraps IncomeParentCategoryDb.id in a mutable property reference, so generic code can read or set
 * the identifier of any such record.
 */
package com.velreto.valdato.category.data.local.db.realm.model

import app.common.EntityId

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Property reference to IncomeParentCategoryDb.id
internal object IncomeParentCategoryIdProperty : MutablePropertyReference1Impl(
    IncomeParentCategoryDb::class.java,
    "id",
    "getId()Lio/realm/kotlin/types/RealmUUID;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as IncomeParentCategoryDb).id
    /**
     * A value that is not an EntityId fails the cast and throws, leaving the id unchanged.
     */
    override fun set(receiver: Any?, value: Any?) { (receiver as IncomeParentCategoryDb).id = value as EntityId }
}
