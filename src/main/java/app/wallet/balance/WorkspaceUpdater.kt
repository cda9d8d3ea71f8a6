/*
 * Asks the workspace repository to fetch a workspace, passing both the selected workspace id and
 * the given id.
 */
package app.wallet.balance

import repository.WorkspaceRepository
import settings.UserSettingsRepository

class WorkspaceUpdater(
    private val userSettingsRepository: UserSettingsRepository,
    private val workspaceRepository: WorkspaceRepository,
) {
    suspend fun refreshWorkspace(id: String) {
        // Throws NullPointerException when no workspace is selected, so no fetch starts.
        val currentWorkspaceId = userSettingsRepository.selectedWorkspaceId.value!!
        workspaceRepository.fetchWorkspace(currentWorkspaceId, id)
    }
}
