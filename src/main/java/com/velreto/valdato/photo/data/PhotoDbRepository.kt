package com.velreto.valdato.photo.data

import com.velreto.valdato.photo.data.local.realm.Photo
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import kotlinx.coroutines.flow.Flow

/** The receipts' photos kept in Realm, as far as the premium status counts them. */
class PhotoDbRepository(private val realm: Realm) {

    fun observeCount(): Flow<Long> = realm.query<Photo>().count().asFlow()
}
