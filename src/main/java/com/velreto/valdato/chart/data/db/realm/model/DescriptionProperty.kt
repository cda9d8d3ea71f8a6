/*
 * Wraps Chart's description as a mutable property reference that reads and writes it on a receiver
 * cast to Chart.
 */
package com.velreto.valdato.chart.data.db.realm.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DescriptionProperty : MutablePropertyReference1Impl(
    Chart::class.java,
    "description",
    "getDescription()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as Chart).description

    /**
     * The cast allows null, which clears the description, while a non-String value throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Chart).description = value as String?
    }
}
