/*
 * Embedded Realm data, saved only inside a parent object, holding just a position number.
 */
package com.velreto.valdato.home.data.model

import io.realm.kotlin.types.EmbeddedRealmObject

public class TransactionsWidget : EmbeddedRealmObject {
    public var `position`: Int = 999
}
