/*
 * Exposes the workspace premium flag by passing both the reading Flow and the suspending write
 * straight to WorkspaceDataStore, with no logic of its own.
 */
package app.workspace2

import repository.WorkspaceDataStoreRepository
import datastore.WorkspaceDataStore
import kotlinx.coroutines.flow.Flow

class WorkspaceRepositoryImpl(
    private val workspaceDataStore: WorkspaceDataStore,
) : WorkspaceDataStoreRepository {
    override fun premium(): Flow<Boolean> = workspaceDataStore.premium

    override suspend fun setPremium(value: Boolean) {
        workspaceDataStore.setPremium(value)
    }
}
