/*
 * Keeps one user-settings record in Realm and exposes its userId and currency as eagerly started
 * state flows built from a single query. Each write runs inside realm.write and calls a private
 * upsert helper. The helper edits the first record the query finds, or inserts a new one that
 * takes its id from k_2.a.c() and its userId from the current app user.
 */
package app.user.repo

import Pc.k_2
import repository.UserSettingsRepository
import app.common.AppHolder
import app.common.CurrencyDigits
import com.velreto.valdato.user.data.db.model.UserSettings
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn

/**
 * TRUEPREDICATE matches every UserSettings object, so together with first() all reads and writes
 * act on whichever record the query returns first.
 */
private const val ALL_USER_SETTINGS_QUERY = "TRUEPREDICATE"

class SettingsRepositoryImpl(
    private val realm: Realm,
    scope: CoroutineScope
) : UserSettingsRepository {

    /**
     * One shared source for both state flows; when no record exists, an emission carries null in
     * obj.
     */
    private val settingsFlow =
        realm.query<UserSettings>(ALL_USER_SETTINGS_QUERY)
            .first()
            .asFlow()

    // Expose Flow for repository observers
    override val userIdState: StateFlow<String?> =
        settingsFlow
            .distinctUntilChanged()
            .mapLatest { settings ->
                settings.obj?.userId
            }
            .distinctUntilChanged()
            .stateIn(
                scope,
                SharingStarted.Eagerly,
                CurrencyDigits.defaultValue()
            )


    /**
     * Starts as null until the first query result arrives, then holds currencyId in its toString
     * form.
     */
    override val currencyState: StateFlow<String?> =
        settingsFlow
            .distinctUntilChanged()
            .mapLatest { settings ->
                settings.obj?.currencyId?.toString()
            }
            .stateIn(
                scope,
                SharingStarted.Eagerly,
                null
            )

    override suspend fun setCurrency(currency: String) {
        // The conversion happens before the transaction opens, and upsertCurrency stores the
        // converted value.
        val entityId = k_2.a.a(currency)
        realm.write {
            upsertCurrency(entityId)
        }
    }

    override suspend fun saveSettings(currency: String, language: String) {
        // Inserted only when no settings exist yet; otherwise this object, with its new id and
        // userId, is discarded.
        val setting = UserSettings(
            id = k_2.a.c(),
            currencyId = k_2.a.a(currency),
            language = language,
            userId = AppHolder.app.currentUser?.id
        )
        realm.write {
            upsertSettings(setting, language, currency)
        }
    }

    override suspend fun setLanguage(language: String) {
        realm.write {
            upsertLanguage(language)
        }
    }

    /**
     * On the update path only language and currency change, and currency is converted again here.
     */
    private fun MutableRealm.upsertSettings(
        settings: UserSettings,
        language: String,
        currency: String
    ) {
        val existingSettings =
            query<UserSettings>(ALL_USER_SETTINGS_QUERY).first().find()

        if (existingSettings != null) {
            existingSettings.language = language
            existingSettings.currencyId = k_2.a.a(currency)
        } else {

            copyToRealm(settings)
        }
    }

    /**
     * Changes only currencyId on an existing record; on first use it inserts a record whose
     * language is null.
     */
    private fun MutableRealm.upsertCurrency(currency: k_2) {
        val existingSettings =
            query<UserSettings>(ALL_USER_SETTINGS_QUERY).first().find()

        if (existingSettings == null) {
            val defaulSettings = UserSettings(
                id = k_2.a.c(),
                language = null,
                currencyId = currency,
                userId = AppHolder.app.currentUser?.id
            )

            copyToRealm(defaulSettings)
        } else {
            existingSettings.currencyId = currency
        }
    }

    /**
     * Mirrors upsertCurrency: sets only language, and inserts a record with a null currencyId when
     * none exists.
     */
    private fun MutableRealm.upsertLanguage(language: String) {
        val existingSettings =
            query<UserSettings>(ALL_USER_SETTINGS_QUERY).first().find()

        if (existingSettings == null) {
            val defaulSettings = UserSettings(
                id = k_2.a.c(),
                language = language,
                currencyId = null,
                userId = AppHolder.app.currentUser?.id
            )

            copyToRealm(defaulSettings)
        }
        else{
            existingSettings.language = language
        }

    }
}
