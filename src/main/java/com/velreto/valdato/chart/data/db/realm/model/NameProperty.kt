/*
 * Wraps Chart's name as a mutable property reference that reads and writes it on a receiver cast
 * to Chart.
 */
package com.velreto.valdato.chart.data.db.realm.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object NameProperty : MutablePropertyReference1Impl(
    Chart::class.java,
    "name",
    "getName()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as Chart).name

    /**
     * The cast allows null, but any non-String value throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Chart).name = value as String?
    }
}
