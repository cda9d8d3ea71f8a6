package photo.work

import app.values.TypedValue
import app.values.TypedValue.ValueWithType
import app.values.TypedValue.ValueWithValue
import com.velreto.valdato.photo.data.PhotoFileRepository
import com.velreto.valdato.photo.data.PhotoSyncSource

class PhotoDownloader(private val remoteRepository: PhotoSyncSource, private val fileRepository: PhotoFileRepository) {

    suspend fun download(name: String?): TypedValue {
        val remoteFileResult: TypedValue = remoteRepository.fetchPhoto(name)

        return when (remoteFileResult) {
            is ValueWithValue -> {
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
