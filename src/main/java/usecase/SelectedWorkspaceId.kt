package usecase

import com.velreto.valdato.user.data.db.model.UserSettings
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/** The workspace chosen in the user settings, else the first workspace. */
internal fun Realm.observeSelectedWorkspaceId(): Flow<String> =
    query<UserSettings>().first().asFlow()
        .map { it.obj?.workspaceId ?: query<Workspace>().first().find()?.id }
        .filterNotNull()
        .map { it.toHexString() }
        .distinctUntilChanged()
