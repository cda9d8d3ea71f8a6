/*
 * Unlike its neighbors, this targets Workspace rather than Chart, exposing Workspace.charts as a
 * mutable property reference to its RealmList of Chart.
 */
package com.velreto.valdato.chart.data.db.realm.model

import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WorkspaceChartsProperty : MutablePropertyReference1Impl(
    Workspace::class.java,
    "charts",
    "getCharts()Lio/realm/kotlin/types/RealmList;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as Workspace).charts

    /**
     * The cast checks only that the value is a RealmList, because the Chart element type is
     * erased, so the warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Workspace).charts = value as RealmList<Chart>
    }
}
