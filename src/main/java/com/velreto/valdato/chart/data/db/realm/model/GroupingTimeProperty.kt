/*
 * Exposes Chart.groupingTime as a mutable property reference whose untyped get and set cast
 * through to the String field.
 */
package com.velreto.valdato.chart.data.db.realm.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object GroupingTimeProperty : MutablePropertyReference1Impl(
    Chart::class.java,
    "groupingTime",
    "getGroupingTime()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as Chart).groupingTime

    /**
     * If the receiver is not a Chart or the value is not a String, the cast fails and throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Chart).groupingTime = value as String
    }
}
