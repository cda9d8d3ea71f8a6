/*
 * Singleton reference on Workspace, not on ModelExpenseDb, that reads and replaces its
 * modelsExpense list of ModelExpenseDb entries.
 */
package com.velreto.valdato.model_transaction.data.local.db.model

import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable reference to Workspace.modelsExpense, the source of the parentWorkspace backlink.
internal object WorkspaceModelsExpenseProperty : MutablePropertyReference1Impl(
    Workspace::class.java,
    "modelsExpense",
    "getModelsExpense()Lio/realm/kotlin/types/RealmList;",
    0,
) {
    override fun get(receiver: Any?): Any? = (receiver as Workspace).modelsExpense

    /**
     * Only the RealmList type is checked at runtime, because element types are erased, hence the
     * unchecked-cast suppression; a null or non-list value throws.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) { (receiver as Workspace).modelsExpense = value as RealmList<ModelExpenseDb> }
}
