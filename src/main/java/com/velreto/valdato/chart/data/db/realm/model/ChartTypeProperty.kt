/*
 * Wraps Chart's chartType as a mutable property reference whose get and set cast the receiver to
 * Chart.
 */
package com.velreto.valdato.chart.data.db.realm.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ChartTypeProperty : MutablePropertyReference1Impl(
    Chart::class.java,
    "chartType",
    "getChartType()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as Chart).chartType

    /**
     * The value must be a non-null String, so null or any other type throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Chart).chartType = value as String
    }
}
