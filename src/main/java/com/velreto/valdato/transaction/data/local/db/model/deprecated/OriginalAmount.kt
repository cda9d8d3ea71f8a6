/*
 * Realm stores this object embedded inside a parent record, under the schema name originalAmount,
 * so it has no primary key of its own.
 */
package com.velreto.valdato.transaction.data.local.db.model.deprecated

import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.annotations.PersistedName

@PersistedName("originalAmount")
open class OriginalAmount : EmbeddedRealmObject {
    var amount: Long = 0
    var currency: String = ""
    var decimalDigitsCurrency: Int = 4
    /**
     * Nullable, so Realm keeps this field optional and a record saved without a rate reads back as
     * null.
     */
    var exchangeRate: Long? = null
}
