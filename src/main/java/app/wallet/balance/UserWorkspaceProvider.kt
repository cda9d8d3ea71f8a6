/*
 * Streams the selected workspace, loading it again on every non-null id change; a newer id cancels
 * any load still running.
 */
package app.wallet.balance

import repository.WorkspaceRepository
import settings.UserSettingsRepository
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapLatest

class UserWorkspaceProvider(
    private val userSettingsRepository: UserSettingsRepository,
    private val workspaceRepository: WorkspaceRepository,
) {

    fun observeWorkspace() =
        userSettingsRepository.selectedWorkspaceId.filterNotNull()
            .mapLatest { workspaceRepository.getWorkspace(it) }

}
