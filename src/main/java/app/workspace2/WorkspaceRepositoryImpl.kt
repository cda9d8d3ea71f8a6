package app.workspace2

import repository.WorkspaceRepository
import datastore.WorkspaceDataStore
import kotlinx.coroutines.flow.Flow

class WorkspaceRepositoryImpl(
    private val workspaceDataStore: WorkspaceDataStore,
) : WorkspaceRepository {
    override val workspace: Flow<Workspace>
        get() = workspaceDataStore.workspace

    override suspend fun updateWorkspace(value: Boolean) {
        workspaceDataStore.updateWorkspace(value)
    }
}
