package app.photo.mapper

import Pc.k_2
import com.velreto.valdato.photo.data.local.realm.Photo
import app.photo.saver.PhotoSaver

fun PhotoSaver.toPhoto(defaultOwnerId: String): Photo {
    val id = this.id?.let { k_2.a.a(it) } ?: k_2.a.c()
    val ownerId = this.ownerId ?: defaultOwnerId
    return Photo(
        id = id,
        name = this.photoName,
        ownerId = ownerId
    )
}
