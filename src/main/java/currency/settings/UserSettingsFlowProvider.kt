/*
 * Exposes the repository's observeSettings result; the getter calls it again on every access.
 */
package currency.settings

import settings.UserSettingsRepository

class UserSettingsFlowProvider(
    private val userSettingsRepository: UserSettingsRepository
) {
    val userSettings get() = userSettingsRepository.observeSettings()
}
