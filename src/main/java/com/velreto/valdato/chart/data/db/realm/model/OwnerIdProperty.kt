/*
 * Wraps Chart's ownerId as a mutable property reference whose get and set act on a receiver cast
 * to Chart.
 */
package com.velreto.valdato.chart.data.db.realm.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object OwnerIdProperty : MutablePropertyReference1Impl(
    Chart::class.java,
    "ownerId",
    "getOwnerId()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as Chart).ownerId

    /**
     * Accepts null or a String, and any other type fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Chart).ownerId = value as String?
    }
}
