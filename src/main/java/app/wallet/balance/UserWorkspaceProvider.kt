package app.wallet.balance

import Bb.WorkspaceRepository
import Ua.UserSettingsRepository
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest

class UserWorkspaceProvider(
    private val userSettingsRepository: UserSettingsRepository,
    private val workspaceRepository: WorkspaceRepository,
) {

    fun observeWorkspace() =
        userSettingsRepository.selectedWorkspaceId.filterNotNull()
            .flatMapLatest { workspaceRepository.observeWorkspaceById(it) }

}
