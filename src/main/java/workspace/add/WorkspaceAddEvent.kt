package workspace.add

/**
 * User actions on the workspace add/edit screen, all routed through WorkspaceAddViewModel.onEvent.
 */
sealed interface WorkspaceAddEvent {
    data class NameChanged(val name: String) : WorkspaceAddEvent
    data class DescriptionChanged(val description: String) : WorkspaceAddEvent
    data class Select(val icon: Int) : WorkspaceAddEvent
    data object ConfirmSelection : WorkspaceAddEvent
    data object DismissSelector : WorkspaceAddEvent
    data object Back : WorkspaceAddEvent
    data object Save : WorkspaceAddEvent
}
