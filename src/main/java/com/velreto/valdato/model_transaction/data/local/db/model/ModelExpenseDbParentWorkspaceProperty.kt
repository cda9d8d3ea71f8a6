/*
 * Singleton reference to the parentWorkspace results of a ModelExpenseDb. It extends
 * PropertyReference1Impl, so it offers get and has no set.
 */
package com.velreto.valdato.model_transaction.data.local.db.model

import kotlin.jvm.internal.PropertyReference1Impl

// Read-only reference to ModelExpenseDb.parentWorkspace.
internal object ModelExpenseDbParentWorkspaceProperty : PropertyReference1Impl(
    ModelExpenseDb::class.java,
    "parentWorkspace",
    "getParentWorkspace()Lio/realm/kotlin/query/RealmResults;",
    0,
) {
    override fun get(receiver: Any?): Any? = (receiver as ModelExpenseDb).parentWorkspace
}
