/*
 * Exposes the repository's boolean store flow unchanged, reading the property on each access.
 */
package app.currency2

import app.datastore.CoreDataStoreRepository
import kotlinx.coroutines.flow.Flow

class DataStoreSource(private val coreDataStoreRepository: CoreDataStoreRepository) {

    val store: Flow<Boolean>
        get() = coreDataStoreRepository.store
}
