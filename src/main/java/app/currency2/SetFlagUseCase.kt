/*
 * Passes a flag to the repository's setFlag as isEnabled; it suspends, so call it from a
 * coroutine.
 */
package app.currency2

import app.datastore.CoreDataStoreRepository

class SetFlagUseCase(private val coreDataStoreRepository: CoreDataStoreRepository) {
    suspend fun setFlag(
        flag: Boolean,
    ) {
        coreDataStoreRepository.setFlag(
            isEnabled = flag,
        )
    }
}
