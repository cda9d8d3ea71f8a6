// A stand-in for Realm's sync/App SDK (io.realm.kotlin:library-sync), which can't be had here: without a server a
// function call answers an empty document.
package io.realm.kotlin.mongodb.ext

import io.realm.kotlin.mongodb.Functions
import io.realm.kotlin.mongodb.exceptions.ServiceException
import org.mongodb.kbson.BsonDocument

/**
 * Only a BsonDocument result type succeeds, as an empty document; any other type throws, where
 * Realm runs the named server function.
 */
suspend inline fun <reified T> Functions.call(name: String, vararg args: Any?): T =
    BsonDocument() as? T ?: throw ServiceException("Function '$name' has no local result of type ${T::class}")
