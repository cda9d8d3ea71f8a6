/*
 * Declares writing whether onboarding is done and reading it back as a flow.
 */
package domain

import kotlinx.coroutines.flow.Flow

interface DataStoreRepositoryWrapper {
    suspend fun setOnboardingDone(value: Boolean)
    fun getOnboardingDone(): Flow<Boolean>
}
