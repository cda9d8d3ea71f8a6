package app.currency2

import app.datastore.CoreDataStoreRepository
import kotlinx.coroutines.flow.first

class ToggleSettingUseCase(private val coreDataStoreRepository: CoreDataStoreRepository) {
    // Reads the current flag once and stores its negation.
    suspend fun execute() {
        val current = coreDataStoreRepository.store.first()
        coreDataStoreRepository.setFlag(!current)
    }
}
