// A stand-in for Realm's sync/App SDK (io.realm.kotlin:library-sync), which can't be had here: the exceptions its
// callers catch.
package io.realm.kotlin.mongodb.exceptions

import io.realm.kotlin.exceptions.RealmException

open class ServiceException(message: String) : RealmException(message)

open class AuthException(message: String) : ServiceException(message)

class InvalidCredentialsException(message: String) : AuthException(message)

class UserAlreadyExistsException(message: String) : AuthException(message)

class SyncException(message: String) : RealmException(message)
