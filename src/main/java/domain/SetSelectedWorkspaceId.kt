package domain

import app.common.EntityId
import app.common.create
import home.setup.userSettings
import io.realm.kotlin.Realm

/** Chooses the workspace in the user settings, where the selected workspace is read. */
class SetSelectedWorkspaceId(private val realm: Realm) {

    suspend operator fun invoke(workspaceId: String) {
        realm.write {
            userSettings().workspaceId = EntityId.create(workspaceId)
        }
    }
}
