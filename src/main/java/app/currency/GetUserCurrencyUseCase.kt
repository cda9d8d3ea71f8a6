package app.currency

import app.settings.UserSettingsRepository

class GetUserCurrencyUseCase(private val userSettingsRepository: UserSettingsRepository) {
    operator fun invoke(): String = userSettingsRepository.currencyFlow().value
}
