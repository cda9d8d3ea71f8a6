/*
 * Stores onboarding as done by saving the opposite show-onboarding flag: done = true saves false,
 * and reading inverts it back.
 */
package datastore

import app.datastore.MainDataStoreRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class CoreDataStore(private val mainDataStoreRepository: MainDataStoreRepository) {

    suspend fun setOnboardingDone(value: Boolean) {
        mainDataStoreRepository.setShowOnBoarding(!value)
    }

    fun getOnboardingDone(): Flow<Boolean> =
        mainDataStoreRepository.showOnBoarding().map { !it }
}
