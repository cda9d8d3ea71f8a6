/*
 * Feeds the currency settings screen. The common currencies are loaded once, when the view model
 * is created, and mapped to display rows that all share one drawable icon. The selected code
 * follows the user settings flow. Choosing a currency only saves it, so the selected value here
 * changes only when userSettings emits again.
 */
package currencysettings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.CurrencyDigits
import com.velreto.valdato.R
import currency.CurrencyDisplay
import currency.settings.CommonCurrencyLoader
import currency.settings.UserSettingsFlowProvider
import currency.settings.UserSettingsSaver
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class CurrencySettingsViewModel(
    private val commonCurrencyLoader: CommonCurrencyLoader,
    userSettingsFlowProvider: UserSettingsFlowProvider,
    private val userSettingsSaver: UserSettingsSaver,
) : ViewModel() {

    /**
     * Null until the load in init finishes; an empty load result gives an empty list, not null.
     */
    private val mutableCurrencies = MutableStateFlow<List<CurrencyDisplay>?>(null)
    val currencies: StateFlow<List<CurrencyDisplay>?> = mutableCurrencies.asStateFlow()

    /**
     * Starts as null before the first settings arrive. Missing settings or a missing currency fall
     * back to the default code. The upstream stays collected for 5 seconds after the last
     * subscriber leaves.
     */
    val selectedCurrency: StateFlow<String?> =
        userSettingsFlowProvider.userSettings
            .map { it?.currency ?: CurrencyDigits.defaultCurrencyCode() }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    init {
        viewModelScope.launch {
            mutableCurrencies.value = commonCurrencyLoader.loadCommonCurrency().map { currency ->
                CurrencyDisplay(
                    isoCode = currency.code,
                    iconId = R.drawable.ic_twotone_flag,
                    symbol = currency.symbol,
                    localizedName = currency.localizedName
                )
            }
        }
    }

    fun selectCurrency(isoCode: String) {
        viewModelScope.launch {
            userSettingsSaver.saveSetting(isoCode)
        }
    }
}
