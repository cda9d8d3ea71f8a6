/*
 * invoke reads the currency flow's current value once; execute returns the flow itself, so callers
 * can follow later changes.
 */
package app.currency

import app.settings.UserSettingsRepository
import kotlinx.coroutines.flow.Flow

class GetUserCurrencyUseCase(private val userSettingsRepository: UserSettingsRepository) {
    operator fun invoke(): String = userSettingsRepository.currencyFlow().value

    fun execute(): Flow<String> = userSettingsRepository.currencyFlow()
}
