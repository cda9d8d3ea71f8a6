/*
 * Puts a plain list's items into an unmanaged RealmList for Realm fields.
 */
package app.common

import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList

object ListConverter {
    fun <T> toStoredList(items: List<T>): RealmList<T> = items.toRealmList()
}
