/*
 * Embedded Realm record pairing an optional budget with a position, which defaults to 999.
 */
package com.velreto.valdato.home.data.model

import com.velreto.valdato.budget.data.local.db.model.Budget
import io.realm.kotlin.types.EmbeddedRealmObject

class BudgetWidget : EmbeddedRealmObject {
    var budget: Budget? = null

    var position: Int = 999
}
