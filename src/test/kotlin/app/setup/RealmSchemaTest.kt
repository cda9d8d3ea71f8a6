/*
 * Checks that the schema classes listed by RealmSyncManager open together as one Realm, and that a
 * PhotoRepository built on that Realm answers from what was written into it. The Realm lives in
 * memory under a name of its own and is closed in the finally block, so a failed assertion doesn't
 * leave it open.
 */
package app.setup

import budget.photo.store.PhotoRepository
import com.velreto.valdato.photo.data.local.realm.Photo
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.types.RealmUUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Under Robolectric like the app's tests: Realm's native library loads into one class loader only.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RealmSchemaTest {

    @Test
    fun fullSchemaOpensInMemoryAndPhotoRepositoryReadsWhatWasWritten() = runBlocking {
        val config = RealmConfiguration.Builder(RealmSyncManager.schemaClasses)
            .inMemory()
            .directory(System.getProperty("java.io.tmpdir"))
            .name("realm-schema-test")
            .build()
        val realm = Realm.open(config)
        try {
            realm.write {
                copyToRealm(Photo(RealmUUID.random(), "receipt-1.jpg", null))
                copyToRealm(Photo(RealmUUID.random(), "receipt-2.jpg", null))
            }
            val repository = PhotoRepository(realm)

            // Only receipt-1 is marked, so the pending list must shrink to receipt-2 while
            // getPhotoNames still returns both; that list's order isn't checked, hence toSet.
            repository.markUploaded(listOf("receipt-1.jpg"))

            assertEquals(listOf("receipt-2.jpg"), repository.getPendingUploadNames())
            assertEquals(setOf("receipt-1.jpg", "receipt-2.jpg"), repository.getPhotoNames().toSet())
        } finally {
            realm.close()
        }
    }
}
