/*
 * Exposes the settings screen state as flows. The premium plan is shared from the billing status
 * stream, and the currency and night mode streams are both collected into one mutable state that
 * readers see read-only. Night mode changes go out through the setter use case; the stored mode
 * changes only when the night mode stream emits again.
 */
package app.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import billing.Plan
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.WhileSubscribed
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.currency.GetUserCurrencyUseCase
import nightmode.GetNightModeUseCase
import nightmode.SetNightModeUseCase
import premium.BillingStatusSource
import kotlin.time.Duration.Companion.seconds

class MainSettingsViewModel(
    getPremiumPlan: BillingStatusSource,
    getUserCurrency: GetUserCurrencyUseCase,
    getNightMode: GetNightModeUseCase,
    private val setNightMode: SetNightModeUseCase
) : ViewModel() {

    /**
     * Upstream runs while subscribed and for 5 seconds after the last subscriber leaves, so short
     * gaps don't restart it; FreePlan shows until the first emission.
     */
    val premiumPlan: StateFlow<Plan> = getPremiumPlan
        .statusFlow()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5.seconds), Plan.FreePlan())

    /**
     * Both collectors copy the current state and change only their own field, so neither
     * overwrites the other's value.
     */
    private val settingsFlow = MutableStateFlow(MainSettingsState())

    val settings: StateFlow<MainSettingsState> = settingsFlow
        .asStateFlow()

    init {
        // launchIn starts collection as its own child of viewModelScope, so this launch finishes
        // at once; collection stops when the ViewModel is cleared.
        viewModelScope.launch {
            getUserCurrency
                .execute()
                .onEach { userCurrency ->
                    settingsFlow.update { state ->
                        state.copy(userCurrency = userCurrency)
                    }
                }
                .launchIn(viewModelScope)
        }

        viewModelScope.launch {
            getNightMode
                .execute()
                .onEach { nightMode ->
                    settingsFlow.update { state ->
                        state.copy(nightMode = nightMode)
                    }
                }
                .launchIn(viewModelScope)
        }
    }

    /**
     * Settings shows the new mode only after the night mode stream emits it.
     */
    fun setNightMode(nightMode: Int) {
        viewModelScope.launch {
            setNightMode.execute(nightMode)
        }
    }
}
