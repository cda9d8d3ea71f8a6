/*
 * Mutable property reference for the RealmUUID id of ModelIncomeDb, accessed through an untyped
 * receiver.
 */
package com.velreto.valdato.model_transaction.data.local.db.model

import io.realm.kotlin.types.RealmUUID
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object IdAccessor : MutablePropertyReference1Impl(ModelIncomeDb::class.java, "id", "getId()Lio/realm/kotlin/types/RealmUUID;", 0) {
    public override fun get(`$this`: Any?): Any? = (`$this` as ModelIncomeDb).id

    /**
     * The value must already be a RealmUUID; a UUID given in string form fails the cast.
     */
    public override fun set(`$this`: Any?, value: Any?) {
        (`$this` as ModelIncomeDb).id = value as RealmUUID
    }
}
