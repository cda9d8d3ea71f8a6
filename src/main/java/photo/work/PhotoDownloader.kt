/*
 * Fetches a photo's bytes by name from the sync source and saves them locally. It returns the
 * saved file's value or a typed failure.
 */
package photo.work

import app.common.UiText
import app.values.TypedValue
import app.values.TypedValue.TypedValueWithType as ValueWithType
import app.values.TypedValue.UntypedValue as ValueWithValue
import com.velreto.valdato.photo.data.PhotoFileRepository
import com.velreto.valdato.photo.data.PhotoSyncSource

class PhotoDownloader(private val remoteRepository: PhotoSyncSource, private val fileRepository: PhotoFileRepository) {

    suspend fun download(name: String?): TypedValue<String, UiText?> {
        // A null name returns an empty `ValueWithType` without contacting the remote source.
        val remoteFileResult: TypedValue<ByteArray, UiText?> = remoteRepository.fetchPhoto(name ?: return ValueWithType())

        return when (remoteFileResult) {
            is ValueWithValue -> {
                // A success carrying null bytes is still treated as a failure and reuses the
                // result's type.
                val fileBytes = remoteFileResult.value as ByteArray?
                if (fileBytes == null) {
                    ValueWithType(type = remoteFileResult.type)
                } else {
                    val localFile = fileRepository.saveBytes(fileBytes, name)
                    ValueWithValue(localFile)
                }
            }
            else -> ValueWithType(type = remoteFileResult.type)
        }

    }
}
