/*
 * Builds a Realm Photo from a PhotoSaver, reusing its id and owner when present, and otherwise
 * generating a random UUID and falling back to defaultOwnerId.
 */
package app.photo.mapper

import com.velreto.valdato.photo.data.local.realm.Photo
import app.photo.saver.PhotoSaver
import io.realm.kotlin.types.RealmUUID

internal fun PhotoSaver.toPhoto(defaultOwnerId: String): Photo {
    val id = this.id?.let { RealmUUID.from(it) } ?: RealmUUID.random()
    val ownerId = this.ownerId ?: defaultOwnerId
    return Photo(
        id = id,
        name = this.photoName,
        ownerId = ownerId
    )
}
