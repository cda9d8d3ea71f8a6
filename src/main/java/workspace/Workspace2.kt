/*
 * View model of a workspace; icon is a drawable resource id, 0 when the stored workspace has none,
 * as WorkspaceMapper sets it.
 */
package workspace

import androidx.annotation.DrawableRes

data class Workspace2(
    val id: String,
    val name: String,
    val description: String?,
    @DrawableRes val icon: Int,
    val ownerId: String?,
)
