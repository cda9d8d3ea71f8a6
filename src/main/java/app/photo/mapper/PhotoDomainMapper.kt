/*
 * Turns a stored Photo into a PhotoDisplay, exposing the resolved file's encoded path as localPath
 * only when that file exists on disk.
 */
package app.photo.mapper

import android.content.Context
import android.net.Uri
import androidx.core.net.toFile
import com.velreto.valdato.photo.data.local.realm.Photo
import photo.PhotoDisplay
import files.resolvePhotoUri as getPhotoUri

fun Photo.toPhotoModel(context: Context): PhotoDisplay {
    val uri = getPhotoUri(context = context, photoName = name)
    // toFile accepts only a file-scheme Uri and throws IllegalArgumentException for any other
    // scheme.
    val photoFile = uri.toFile()
    val imageUri = if (photoFile.exists()) {
        uri.encodedPath
    } else null

        return PhotoDisplay(
            id = id.toString(),
            name = name,
            localPath = imageUri,
            isUploaded = isUploaded
        )
}
