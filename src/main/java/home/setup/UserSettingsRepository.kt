package home.setup

import app.common.AppHolder
import app.common.EntityId
import app.common.create
import com.velreto.valdato.user.data.db.model.UserSettings
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query

class UserSettingsRepository(private val realm: Realm) {

    suspend fun setCurrency(workspaceId: String, newCurrency: String) {
        realm.write {
            val settings = query<UserSettings>().first().find()
                ?: copyToRealm(
                    UserSettings(
                        id = EntityId.create(),
                        currencyId = null,
                        language = null,
                        userId = AppHolder.app.currentUser?.id
                    )
                )
            settings.workspaceId = EntityId.create(workspaceId)
        }
    }
}
