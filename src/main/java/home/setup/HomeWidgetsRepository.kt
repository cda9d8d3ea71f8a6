package home.setup

import app.common.AppHolder
import com.velreto.valdato.home.data.model.HomeWidgetsDb
import com.velreto.valdato.home.data.model.ShortcutsWidget
import com.velreto.valdato.home.domain.model.ShortcutsForWidget
import com.velreto.valdato.user.data.db.model.UserSettings
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query

class HomeWidgetsRepository(private val realm: Realm) {

    suspend fun setShortcuts(shortcuts: List<ShortcutsForWidget>) {
        realm.write {
            val workspaceId = query<UserSettings>().first().find()?.workspaceId ?: return@write
            val workspace = query<Workspace>("_id == $0", workspaceId).first().find() ?: return@write
            val homeWidgets = workspace.homeWidgets
                ?: HomeWidgetsDb().apply { ownerId = AppHolder.app.currentUser?.id }
                    .also { workspace.homeWidgets = it }
            homeWidgets.shortcutsWidget = ShortcutsWidget().apply {
                this.shortcuts = shortcuts.joinToString(",") { it.name }
            }
        }
    }
}
