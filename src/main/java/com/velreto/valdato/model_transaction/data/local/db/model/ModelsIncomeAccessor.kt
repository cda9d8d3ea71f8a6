/*
 * Mutable property reference for the modelsIncome RealmList of Workspace, whose receiver is a
 * Workspace rather than a ModelIncomeDb.
 */
package com.velreto.valdato.model_transaction.data.local.db.model

import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ModelsIncomeAccessor : MutablePropertyReference1Impl(Workspace::class.java, "modelsIncome", "getModelsIncome()Lio/realm/kotlin/types/RealmList;", 0) {
    public override fun get(`$this`: Any?): Any? = (`$this` as Workspace).modelsIncome

    /**
     * Only the RealmList class is checked, because the element type is erased.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun set(`$this`: Any?, value: Any?) {
        (`$this` as Workspace).modelsIncome = value as RealmList<ModelIncomeDb>
    }
}
