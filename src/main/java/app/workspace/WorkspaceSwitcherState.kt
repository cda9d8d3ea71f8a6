/*
 * What the workspace screen shows; it starts out loading, with no workspaces and none selected.
 */
package app.workspace

import workspace.Workspace2

data class WorkspaceSwitcherState(
    val isLoading: Boolean = true,
    val workspaces: List<Workspace2> = emptyList(),
    val selectedWorkspaceId: String? = null,
    val isPremium: Boolean = false,
)
