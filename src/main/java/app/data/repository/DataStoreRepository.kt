/*
 * Implements DataStoreRepositoryWrapper by passing reads and writes of the onboarding-done flag to
 * CoreDataStore unchanged.
 */
package app.data.repository

import datastore.CoreDataStore
import domain.DataStoreRepositoryWrapper
import kotlinx.coroutines.flow.Flow

class DataStoreRepository(private val coreDataStore: CoreDataStore) : DataStoreRepositoryWrapper {

    override suspend fun setOnboardingDone(value: Boolean) {
        coreDataStore.setOnboardingDone(value)
    }
    /**
     * Returns CoreDataStore's Flow as is, without mapping or caching it.
     */
    override fun getOnboardingDone(): Flow<Boolean> {
        return coreDataStore.getOnboardingDone()
    }
}
