/*
 * Exposes the user's currency as a StateFlow, which always holds a current value.
 */
package app.settings

import kotlinx.coroutines.flow.StateFlow

interface UserSettingsRepository {
    fun currencyFlow(): StateFlow<String>
}
