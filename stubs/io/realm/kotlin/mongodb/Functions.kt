// A stand-in for Realm's sync/App SDK (io.realm.kotlin:library-sync), which can't be had here: there is no server
// to run App Services functions on.
package io.realm.kotlin.mongodb

class Functions internal constructor()
