/*
 * Converts between the Realm Workspace and the two plain models: Workspace2 for reading, and
 * WorkspaceEntity for writing. Icons are names in Realm and drawable ids outside, resolved through
 * ResourceIcons.
 */
package workspace

import android.content.Context
import app.common.AppHolder
import app.common.EntityId
import app.common.ResourceIcons
import app.common.create
import com.velreto.valdato.workspace.data.local.db.model.Workspace

object WorkspaceMapper {
    /**
     * The id becomes hex text, and a null stored icon becomes 0.
     */
    fun toWorkspace2(workspace: Workspace, context: Context): Workspace2 = Workspace2(
        id = workspace.id.toHexString(),
        name = workspace.name,
        description = workspace.description,
        icon = workspace.icon?.let { ResourceIcons.getIconResId(context, it) } ?: 0,
        ownerId = workspace.ownerId,
    )
}

fun Workspace.toWorkspace(context: Context): Workspace2 = WorkspaceMapper.toWorkspace2(this, context)

object WorkspaceEntityMapper {
    fun toWorkspace(workspaceEntity: WorkspaceEntity, context: Context): Workspace = Workspace().apply {
        // A given id is rebuilt as an EntityId; a null id gets a fresh one, which makes the result
        // a new workspace.
        id = workspaceEntity.id?.let { EntityId.create(it) } ?: EntityId.create()
        name = workspaceEntity.name
        description = workspaceEntity.description
        icon = ResourceIcons.getIconName(context, workspaceEntity.icon)
        // The owner is always taken from the user signed in at mapping time, or null when nobody
        // is; WorkspaceEntity carries no owner of its own.
        ownerId = AppHolder.app.currentUser?.id
    }
}
