/*
 * Lazily creates one Realm App for a fixed id on first access.
 */
package app.common

import io.realm.kotlin.mongodb.App

private const val APP_ID = "valdato"

object AppHolder {
    val app: App by lazy { App.create(APP_ID) }
}

val app: App
    get() = AppHolder.app
