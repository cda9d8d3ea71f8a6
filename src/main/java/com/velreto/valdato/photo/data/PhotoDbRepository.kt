package com.velreto.valdato.photo.data

import com.velreto.valdato.photo.data.local.realm.Photo
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.realm.kotlin.types.RealmUUID
import kotlinx.coroutines.flow.Flow

/** The receipts' photos kept in Realm, as far as the premium status counts them. */
class PhotoDbRepository(private val realm: Realm) {

    fun observeCount(): Flow<Long> = realm.query<Photo>().count().asFlow()

    // A photo is found by its id or, as the transactions hand them on, by its name
    fun getPhoto(photoId: String): Photo? =
        realm.query<Photo>(PHOTO_QUERY, photoId.toRealmUUIDOrNull(), photoId).first().find()

    suspend fun removePhoto(photoId: String) {
        realm.write {
            query<Photo>(PHOTO_QUERY, photoId.toRealmUUIDOrNull(), photoId).find().forEach { delete(it) }
        }
    }

    private fun String.toRealmUUIDOrNull(): RealmUUID? =
        runCatching { RealmUUID.from(this) }.getOrNull()

    private companion object {
        const val PHOTO_QUERY = "_id == $0 OR name == $1"
    }
}
