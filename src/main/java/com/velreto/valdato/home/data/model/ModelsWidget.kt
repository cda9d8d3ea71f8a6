/*
 * Stores two lists, one of expense models and one of income models, plus an integer position, as
 * an embedded Realm object owned by its parent.
 */
package com.velreto.valdato.home.data.model

import com.velreto.valdato.model_transaction.data.local.db.model.ModelExpenseDb
import com.velreto.valdato.model_transaction.data.local.db.model.ModelIncomeDb
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmList

public open class ModelsWidget() : EmbeddedRealmObject {
    public var expenseModels: RealmList<ModelExpenseDb> = realmListOf()

    public var incomeModels: RealmList<ModelIncomeDb> = realmListOf()

    /**
     * New instances start at 999 until a position is assigned.
     */
    public var position: Int = 999
}
