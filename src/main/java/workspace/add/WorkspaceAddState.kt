/*
 * Form state for adding or editing a workspace; WorkspaceAddViewModel starts canSave as true only
 * in edit mode.
 */
package workspace.add

import com.velreto.valdato.R

data class WorkspaceAddState(
    val name: String = "",
    val description: String = "",
    val selectedIcon: Int = R.drawable.ic_twotone_home,
    val isOverlayVisible: Boolean = false,
    val canSave: Boolean = false,
)
