/*
 * Reads photo names from a Realm database and sets the upload flag on named photos inside a single
 * write transaction.
 */
package budget.photo.store

import com.velreto.valdato.photo.data.local.realm.Photo
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query

class PhotoRepository(
    private val realmDb: Realm
) {

    fun getPhotoNames(): List<String> =
        realmDb.query<Photo>()
            .find()
            .map { it.name }

    fun getPendingUploadNames(): List<String> =
        realmDb.query<Photo>("isUploaded == $0", false)
            .find()
            .map { it.name }

    /**
     * Names with no matching photo are skipped, and where several photos share a name only the
     * first match is flagged.
     */
    suspend fun markUploaded(names: List<String>) {
        realmDb.write {
            names.forEach { name ->
                val photo = query<Photo>("name == $0", name)
                    .first()
                    .find()
                photo?.let {
                    it.isUploaded = true
                }
            }
        }
    }
}
