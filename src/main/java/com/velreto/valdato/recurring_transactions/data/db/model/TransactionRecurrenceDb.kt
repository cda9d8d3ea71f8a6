package com.velreto.valdato.recurring_transactions.data.db.model

import io.realm.kotlin.types.EmbeddedRealmObject

// Embedded Realm object; the Realm compiler plugin generates the managed accessors,
// the companion schema and equals/hashCode/toString.
public open class TransactionRecurrenceDb() : EmbeddedRealmObject {
    public var recurrenceType: String? = null

    public var startDate: Long? = null

    public var interval: Int? = null

    public constructor(recurrenceType: String?, startDate: Long?, interval: Int?) : this() {
        this.recurrenceType = recurrenceType
        this.startDate = startDate
        this.interval = interval
    }
}
