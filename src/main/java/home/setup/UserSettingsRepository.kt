/*
 * Stores the selected workspace and currency in the user-settings record, creating the record
 * first when none exists, all inside one Realm write.
 */
package home.setup

import app.common.AppHolder
import app.common.EntityId
import app.common.create
import com.velreto.valdato.user.data.db.model.UserSettings
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query

class UserSettingsRepository(private val realm: Realm) {

    /**
     * Sets both the workspace id and the currency, not only the currency, in the same transaction.
     */
    suspend fun setCurrency(workspaceId: String, newCurrency: String) {
        realm.write {
            // A record created here and the two field updates commit together, because both happen
            // in this write.
            val settings = userSettings()
            settings.workspaceId = EntityId.create(workspaceId)
            settings.currency = newCurrency
        }
    }
}

/** The user's settings, created on first use. */
internal fun MutableRealm.userSettings(): UserSettings =
    query<UserSettings>().first().find()
        ?: copyToRealm(
            UserSettings(
                id = EntityId.create(),
                currencyId = null,
                language = null,
                userId = AppHolder.app.currentUser?.id
            )
        )
