/*
 * Keeps the form's state in StateFlows that the screen collects, and turns each WalletAddEvent
 * into a state update; Save runs the checks and the writes. The typed amount lives outside state,
 * in keypadState, and is parsed only at save time. When SavedStateHandle carries a walletId, init
 * loads that wallet and its opening balance into state and keypad. A message and the
 * back-navigation flag stay set until the screen calls clearMessage or resetNavigation.
 */
package app.wallet.add

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.budget.repository.OpeningBalanceDataSource
import app.common.CurrencyDigits
import app.common.UiText
import app.currency.GetCurrenciesDisplay
import app.format.DecimalSeparatorProvider
import app.ui.keyboard.KeyboardStateImpl
import billing.Plan
import com.velreto.valdato.core.domain.use_case.ParseKeyboardTextToCurrencyBigDecimal
import com.velreto.valdato.core.domain.use_case.ParseKeyboardTextToCurrencyBigDecimal.KeyboardTextToBigDecimalResult
import com.velreto.valdato.core.presentation.component.graphic.SortIconsScope
import home.setup.WalletInfo
import icons.IconsSorter
import java.math.BigDecimal
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.saver.OpeningBalanceSaver
import params.WalletCreateParams
import repository.WalletRepository
import settings.UserSettingsRepository

/**
 * Adds a wallet to the selected workspace: its name, currency and icon, and its starting balance, saved as the
 * wallet's opening balance, while the plan allows one more wallet. Given a wallet id, edits that wallet instead.
 */
class WalletAddViewModel(
    private val walletRepository: WalletRepository,
    private val openingBalanceDataSource: OpeningBalanceDataSource,
    private val userSettingsRepository: UserSettingsRepository,
    private val parseKeyboardTextToCurrencyBigDecimal: ParseKeyboardTextToCurrencyBigDecimal,
    private val getCurrenciesDisplay: GetCurrenciesDisplay,
    iconsSorter: IconsSorter,
    decimalSeparatorProvider: DecimalSeparatorProvider,
    private val premiumPlan: Flow<Plan>,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * A null walletId means create; any value sends init, the plan check, the wallet write and the
     * balance write down the edit path.
     */
    private val walletId: String? = savedStateHandle["walletId"]

    /**
     * Starts with the default currency, so a new wallet has a currency before the user picks one.
     */
    private val mutableState = MutableStateFlow(WalletAddState(currencyCode = CurrencyDigits.defaultCurrency()))
    val state: StateFlow<WalletAddState> = mutableState.asStateFlow()

    private val mutableMessage = MutableStateFlow<UiText?>(null)
    val message: StateFlow<UiText?> = mutableMessage.asStateFlow()

    private val mutableNavigateBack = MutableStateFlow(false)
    val navigateBack: StateFlow<Boolean> = mutableNavigateBack.asStateFlow()

    /**
     * Icons are sorted once, in the expense-category scope, and this flow is never written to
     * again.
     */
    val icons = MutableStateFlow(iconsSorter.sortIcons(SortIconsScope.ExpenseCategoryScope)).asStateFlow()

    private val mutableCurrencies = MutableStateFlow<List<String>>(emptyList())
    val currencies: StateFlow<List<String>> = mutableCurrencies.asStateFlow()

    /**
     * Built with the locale's decimal separator; openingBalance swaps it back before parsing.
     */
    val keypadState = KeyboardStateImpl(decimalSeparatorProvider.getDecimalSeparator())

    init {
        // Currencies load in their own coroutine, apart from the wallet load, so neither waits for
        // the other.
        viewModelScope.launch { mutableCurrencies.value = getCurrenciesDisplay() }
        walletId?.let { id ->
            viewModelScope.launch {
                // first() reads the wallet once, so later changes to the stored wallet do not
                // reach the form.
                val wallet = walletRepository.observeWalletById(id).first() ?: return@launch
                mutableState.update {
                    it.copy(
                        walletName = wallet.name,
                        currencyCode = wallet.currency,
                        iconId = wallet.icon,
                        isEditMode = true,
                    )
                }
                // The keypad gets the stored opening amount only when one exists; otherwise it
                // keeps its starting text.
                openingBalanceDataSource.observeOpeningBalance(id).first()?.let { keypadState.setAmount(it.walletTransactionAmount.amount) }
            }
        }
    }

    /**
     * Returns the same instance as keypadState, not a copy.
     */
    fun keypadModel(): KeyboardStateImpl = keypadState

    fun onEvent(event: WalletAddEvent) {
        when (event) {
            is WalletAddEvent.NameChanged -> mutableState.update { it.copy(walletName = event.name) }
            is WalletAddEvent.IconSelected -> mutableState.update { it.copy(iconId = event.iconId) }
            is WalletAddEvent.CurrencySelected -> mutableState.update { it.copy(currencyCode = event.currencyCode) }
            WalletAddEvent.Save -> save()
        }
    }

    fun clearMessage() {
        mutableMessage.value = null
    }

    fun resetNavigation() {
        mutableNavigateBack.value = false
    }

    private fun openingBalance(currencyCode: String): BigDecimal? {
        // Swaps the locale's separator to a dot before parsing; with a comma separator, "12,50"
        // becomes "12.50".
        val text = keypadState.text.replace(keypadState.decimalSeparator, '.')
        // A blank keypad counts as a zero opening balance, not as an error.
        if (text.isBlank()) return BigDecimal.ZERO
        // Any result other than Success gives null, which save reports as an invalid amount.
        return when (val result = parseKeyboardTextToCurrencyBigDecimal(text, currencyCode)) {
            is KeyboardTextToBigDecimalResult.Success -> result.bigDecimal
            else -> null
        }
    }

    private fun save() {
        val state = mutableState.value
        // The name is checked first, then the amount. Both checks run before any coroutine starts,
        // so invalid input never reaches the repositories.
        if (state.walletName.isBlank()) {
            mutableMessage.value = UiText.ResourceText(R.string.invalid_wallet_name)
            return
        }
        val amount = openingBalance(state.currencyCode)
        if (amount == null) {
            mutableMessage.value = UiText.ResourceText(R.string.error_invalid_amount)
            return
        }
        // With no selected workspace, save returns without a message and without navigating.
        val workspaceId = userSettingsRepository.selectedWorkspaceId.value ?: return
        viewModelScope.launch {
            val editedWalletId = walletId
            // The plan limit applies only to new wallets; an edit goes ahead whatever the plan
            // allows.
            if (editedWalletId == null && !premiumPlan.first().canSaveMoreWallets()) {
                mutableMessage.value = UiText.ResourceText(R.string.app_premium_heading_1_v2)
                return@launch
            }
            // An edit rewrites the wallet with the trimmed name and keeps its known id. A create
            // uses the id that createWallet returns for the opening balance.
            val savedWalletId = if (editedWalletId != null) {
                walletRepository.saveWallet(
                    WalletInfo(id = editedWalletId, name = state.walletName.trim(), currency = state.currencyCode, iconRes = state.iconId),
                    workspaceId
                )
                editedWalletId
            } else {
                walletRepository.createWallet(
                    WalletCreateParams(name = state.walletName.trim(), currency = state.currencyCode, icon = state.iconId),
                    workspaceId
                )
            }
            // An existing opening balance is updated in place. A new wallet, or an edited one that
            // has no opening balance, gets a fresh record in the chosen currency, dated now.
            if (editedWalletId != null && openingBalanceDataSource.observeOpeningBalance(editedWalletId).first() != null) {
                openingBalanceDataSource.updateOpeningBalance(amount, editedWalletId)
            } else {
                openingBalanceDataSource.saveOpeningBalance(
                    OpeningBalanceSaver(
                        amount = amount,
                        currency = state.currencyCode,
                        date = LocalDate.now(),
                        time = LocalTime.now(),
                        walletId = savedWalletId,
                    ),
                    workspaceId
                )
            }
            // Set only after both writes return, so the screen goes back once the data has been
            // saved.
            mutableNavigateBack.value = true
        }
    }
}
