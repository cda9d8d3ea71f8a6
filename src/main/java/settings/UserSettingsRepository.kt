package settings

import com.velreto.valdato.user.data.db.model.UserSettings
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import app.common.CurrencyDigits
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import kotlinx.coroutines.CoroutineScope
import home.setup.userSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import usecase.observeSelectedWorkspaceId

class UserSettingsRepository(private val realm: Realm, scope: CoroutineScope) : app.settings.UserSettingsRepository {

    /** The workspace chosen in the user settings, else the first workspace; null while there is none. */
    val selectedWorkspaceId: StateFlow<String?> =
        realm.observeSelectedWorkspaceId().stateIn(
            scope,
            SharingStarted.Eagerly,
            (realm.query<UserSettings>().first().find()?.workspaceId
                ?: realm.query<Workspace>().first().find()?.id)?.toHexString()
        )

    /** The selected workspace's id, under the name the recurring transactions' use cases call it by. */
    fun userIdFlow(): StateFlow<String?> = selectedWorkspaceId

    private val currency: StateFlow<String> =
        observeSettings().map { it?.currency ?: CurrencyDigits.defaultCurrencyCode() }
            .stateIn(
                scope,
                SharingStarted.Eagerly,
                realm.query<UserSettings>().first().find()?.currency ?: CurrencyDigits.defaultCurrencyCode()
            )

    /** The user's currency, chosen at the onboarding; the locale's currency until then. */
    override fun currencyFlow(): StateFlow<String> = currency

    fun observeSettings(): Flow<UserSettings?> =
        realm.query<UserSettings>().first().asFlow().map { it.obj }

    /** Makes [currency] the user's currency. */
    suspend fun saveSetting(currency: String) {
        realm.write { userSettings().currency = currency }
    }
}
