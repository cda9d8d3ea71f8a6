package data

import io.realm.kotlin.Realm

/**
 * The app's data: the one Realm that the repositories read and write.
 */
class Repository(val realm: Realm)
