package app.wallet.balance

import Bb.WorkspaceRepository
import Ua.UserSettingsRepository

class WorkspaceUpdater(
    private val userSettingsRepository: UserSettingsRepository,
    private val workspaceRepository: WorkspaceRepository,
) {
    suspend fun refreshWorkspace(id: String) {
        val currentWorkspaceId = userSettingsRepository.selectedWorkspaceId.value!!
        workspaceRepository.fetchWorkspace(currentWorkspaceId, id)
    }
}
