/*
 * Forwards one string code to UserSettingsRepository.saveSetting, suspending until that call
 * returns.
 */
package currency.settings

import settings.UserSettingsRepository

class UserSettingsSaver(
    private val userSettingsRepository: UserSettingsRepository
) {
    suspend fun saveSetting(code: String) = userSettingsRepository.saveSetting(code)
}
