/*
 * Read-only property reference for ModelIncomeDb.parentWorkspace, a RealmResults, which has no
 * setter and so cannot be written through it.
 */
package com.velreto.valdato.model_transaction.data.local.db.model

import kotlin.jvm.internal.PropertyReference1Impl

internal object ParentWorkspaceAccessor : PropertyReference1Impl(ModelIncomeDb::class.java, "parentWorkspace", "getParentWorkspace()Lio/realm/kotlin/query/RealmResults;", 0) {
    public override fun get(`$this`: Any?): Any? = (`$this` as ModelIncomeDb).parentWorkspace
}
