/*
 * Exposes Chart.parentWorkspace, typed by its getter as RealmResults, as a read-only property
 * reference with get and no set.
 */
package com.velreto.valdato.chart.data.db.realm.model

import kotlin.jvm.internal.PropertyReference1Impl

internal object ParentWorkspaceProperty : PropertyReference1Impl(
    Chart::class.java,
    "parentWorkspace",
    "getParentWorkspace()Lio/realm/kotlin/query/RealmResults;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as Chart).parentWorkspace
}
