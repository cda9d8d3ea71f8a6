/*
 * Exposes Chart.id as a mutable property reference whose untyped get and set cast through to the
 * RealmUUID field.
 */
package com.velreto.valdato.chart.data.db.realm.model

import io.realm.kotlin.types.RealmUUID
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ChartIdAccessor : MutablePropertyReference1Impl(
    Chart::class.java,
    "id",
    "getId()Lio/realm/kotlin/types/RealmUUID;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as Chart).id

    /**
     * If the receiver is not a Chart or the value is not a RealmUUID, the cast fails and throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Chart).id = value as RealmUUID
    }
}
