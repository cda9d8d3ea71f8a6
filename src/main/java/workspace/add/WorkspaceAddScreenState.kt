/*
 * Holds immutable workspace form values; every field has a default, so an empty constructor gives
 * a default form.
 */
package workspace.add

import com.velreto.valdato.R

data class WorkspaceAddScreenState(
    val workspaceName: String = "",
    val workspaceDescription: String = "",
    val workspaceIcon: Int = R.drawable.ic_twotone_home,
    val showCategoriesSelector: Boolean = false,
    val isEditMode: Boolean = false
)
