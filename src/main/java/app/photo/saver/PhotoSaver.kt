/*
 * Holds a photo's name with an optional id and optional owner id.
 */
package app.photo.saver

internal data class PhotoSaver(
    val id: String?,
    val photoName: String,
    val ownerId: String? = null
)
