package com.velreto.valdato.photo.data

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.core.net.toFile
import files.photosDir
import files.resolvePhotoUri
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** The photos' files in the app's own storage, named as the photos are named in Realm and on the server. */
class PhotoFileRepository(
    private val context: Context,
    private val ioDispatcher: CoroutineDispatcher,
) {

    // Copies a picked or taken photo (a content:// or file:// uri, or a path) and returns the copy's photo name
    suspend fun save(localPath: String): String = withContext(ioDispatcher) {
        val photoName = "${UUID.randomUUID()}.jpg"
        val target = resolvePhotoUri(context, photoName).toFile()
        target.parentFile?.mkdirs()
        open(localPath).use { input ->
            target.outputStream().use { output -> input.copyTo(output) }
        }
        photoName
    }

    // Stores a downloaded photo under its name and returns its local path
    suspend fun saveBytes(bytes: ByteArray, name: String): String = withContext(ioDispatcher) {
        val target = resolvePhotoUri(context, name).toFile()
        target.parentFile?.mkdirs()
        target.writeBytes(bytes)
        target.absolutePath
    }

    suspend fun deleteFile(uri: Uri): Boolean = withContext(ioDispatcher) {
        uri.toFile().delete()
    }

    suspend fun deleteAll(): Boolean = withContext(ioDispatcher) {
        photosDir(context).deleteRecursively()
    }

    private fun open(localPath: String): InputStream {
        val uri = Uri.parse(localPath)
        return when (uri.scheme) {
            null -> File(localPath).inputStream()
            ContentResolver.SCHEME_FILE -> uri.toFile().inputStream()
            else -> context.contentResolver.openInputStream(uri) ?: throw FileNotFoundException(localPath)
        }
    }
}
