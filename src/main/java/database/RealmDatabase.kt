/*
 * Gives Realm a second name; both names are the same type.
 */
package database

import io.realm.kotlin.Realm

typealias RealmDatabase = Realm
