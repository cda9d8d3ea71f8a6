/*
 * Workspace as entered on the add/edit screen; a null id marks one not yet stored, and icon is a
 * drawable resource id.
 */
package workspace

import androidx.annotation.DrawableRes

data class WorkspaceEntity(
    val id: String?,
    val name: String,
    val description: String?,
    @DrawableRes val icon: Int,
)
