/*
 * Deletes a photo's database record and its local file, and for photos marked as uploaded also
 * records the name in a pending-deletion table and schedules a background worker. The database job
 * and the file job run as two sibling coroutines on the I/O dispatcher. Because `withContext`
 * waits for its children, `deletePhoto` returns only after both have finished. The worker is
 * enqueued under one fixed unique name with `REPLACE`, so each uploaded-photo deletion supersedes
 * any request still pending under that name.
 */
package photo.work

import android.content.Context
import android.net.Uri
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.velreto.valdato.photo.data.PhotoDbRepository
import com.velreto.valdato.photo.data.PhotoDeleterWorker
import com.velreto.valdato.photo.data.PhotoFileRepository
import com.velreto.valdato.photo.data.PhotoToDelete
import com.velreto.valdato.photo.data.PhotoToDeleteDao
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhotoDeleter(
    private val photoDbRepository: PhotoDbRepository,
    private val photoFileRepository: PhotoFileRepository,
    private val photoToDeleteDao: PhotoToDeleteDao,
    private val ioDispatcher: CoroutineDispatcher,
    private val context: Context,
) {

    suspend fun deletePhoto(photoId: String?, photoPath: String?) {
        // Under structured concurrency, a failure in either child cancels the other and is
        // rethrown from here.
        withContext(ioDispatcher) {
            launch {
                // A null id skips only the database branch; the file branch below still runs.
                if (photoId == null) return@launch
                // The record is read before removal because its `isUploaded` flag decides the
                // remote step; an unknown id ends this branch.
                val photo = photoDbRepository.getPhoto(photoId) ?: return@launch
                photoDbRepository.removePhoto(photoId)

                // Uploaded photos are also queued for remote deletion by a background worker.
                if (photo.isUploaded) {
                    photoToDeleteDao.insert(PhotoToDelete(photo.name))

                    val constraints = Constraints.Builder()
                        .setRequiresCharging(true)
                        .build()

                    // With linear backoff of 2 hours, retries wait about 2h, 4h, 6h and so on.
                    val deleteWork = OneTimeWorkRequest.Builder(PhotoDeleterWorker::class.java)
                        .setConstraints(constraints)
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 2, TimeUnit.HOURS)
                        .build()

                    // `REPLACE` cancels any existing work under this name before enqueuing the new
                    // request.
                    WorkManager.getInstance(context).enqueueUniqueWork(
                        "worker_delete_photos",
                        ExistingWorkPolicy.REPLACE,
                        deleteWork,
                    )
                }
            }

            launch {
                // A null path leaves the file untouched even when the record was removed.
                if (photoPath != null) {
                    val photoFileUri = Uri.fromFile(File(photoPath))
                    photoFileRepository.deleteFile(photoFileUri)
                }
            }
        }
    }
}
