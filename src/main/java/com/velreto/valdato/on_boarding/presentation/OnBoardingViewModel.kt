/*
 * Collects the wallet name, currency, opening balance and category lists for onboarding and
 * exposes them as StateFlows. Two init coroutines fill currencyGroups from the category repository
 * and load the currency list into the state. The validation methods return a result and also
 * publish an error message. saveOnBoardingData turns the categories into parent entities and
 * parses the amount. It then creates the first workspace, downloads exchange rates, turns off the
 * onboarding flag and only then sets the loading flow to true.
 */
package com.velreto.valdato.on_boarding.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.category.entity.CategoryEntity
import app.category.entity.ParentCategoryEntity
import app.category.repository.CategorySavableRepository
import app.category.selection.CurrencyGroups
import app.common.UiText
import app.currency.GetCurrenciesDisplay
import app.datastore.MainDataStoreRepository
import app.exchange.DownloadAllExchangeRatesForUserCurrency
import app.format.DecimalSeparatorProvider
import app.ui.keyboard.KeyboardStateImpl
import com.velreto.valdato.R
import com.velreto.valdato.core.domain.use_case.ParseKeyboardTextToCurrencyBigDecimal
import home.setup.HomeDataInitializer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.math.BigDecimal

class OnBoardingViewModel(
    getCurrenciesDisplay: GetCurrenciesDisplay,
    getDecimalSeparator: DecimalSeparatorProvider,
    categorySavableRepository: CategorySavableRepository,
    private val parseKeyboardTextToCurrencyBigDecimal: ParseKeyboardTextToCurrencyBigDecimal,
    private val createFirstWorkspace: HomeDataInitializer,
    private val mainDataStoreRepository: MainDataStoreRepository,
    private val downloadAllExchangeRatesForUserCurrency: DownloadAllExchangeRatesForUserCurrency
) : ViewModel() {

    private val _walletState = MutableStateFlow(OnBoardingState())
    val walletStateFlow: StateFlow<OnBoardingState> = _walletState.asStateFlow()

    /**
     * Null means no error; the validators and the save set it, and clearError resets it.
     */
    private val _errorState = MutableStateFlow<UiText?>(null)
    val errorStateFlow: StateFlow<UiText?> = _errorState.asStateFlow()

    /**
     * Stays false until every step of saveOnBoardingData has finished.
     */
    private val _loadingState = MutableStateFlow(false)
    val loadingStateFlow: StateFlow<Boolean> = _loadingState.asStateFlow()
    /**
     * Mutable holder whose fields the first init coroutine assigns; the save reads whatever it
     * holds at the moment it runs.
     */
    var currencyGroups = CurrencyGroups()
        private set

    init {
        viewModelScope.launch {
            val expenseCategorySavables = categorySavableRepository.getExpenseCategorySavables()
            val incomeCategorySavables = categorySavableRepository.getIncomeCategorySavables()
            // groupBy keeps parents in first-seen order and keeps each child list in input order.
            currencyGroups.expenseCategoryGroups = expenseCategorySavables.groupBy { it.parentCategory }
            currencyGroups.incomeCategoryGroups = incomeCategorySavables.groupBy { it.parentCategory }
            currencyGroups.expenseCategories = expenseCategorySavables
            currencyGroups.incomeCategories = incomeCategorySavables
        }
    }

    /**
     * Property initializers and init blocks run in declaration order, so this is built between the
     * two launches.
     */
    val amountInput = KeyboardStateImpl(getDecimalSeparator.getDecimalSeparator())

    init {
        viewModelScope.launch {
            _walletState.update { it.copy(currencies = getCurrenciesDisplay()) }
        }
    }

    fun updateWalletName(walletName: String) {
        _walletState.update { it.copy(walletName = walletName, isWalletNameInit = true) }
    }

    /**
     * A blank amount counts as valid because the save turns it into zero. BigDecimal(Double) also
     * throws for NaN or infinity, so "1e999" is rejected as well as "abc".
     */
    fun isAmountValid(): Boolean {
        return if (amountInput.text.isBlank()) {
            true
        } else {
            try {
                BigDecimal(amountInput.text.toDouble())
                true
            } catch (e: NumberFormatException) {
                _errorState.value = UiText.ResourceText(R.string.illegal_expense_value)
                false
            }
        }
    }

    /**
     * Whitespace-only names count as blank; the inner return exits the function with false after
     * the error is published.
     */
    fun isWalletNameValid(): Boolean {
        return if (_walletState.value.walletName.isBlank()) {
            _errorState.value = UiText.ResourceText(R.string.invalid_wallet_name)
            return false
        } else
            true
    }

    fun updateCurrency(currencyCode: String) {
        _walletState.update { it.copy(selectedCurrency = currencyCode) }
    }

    fun clearError() {
        _errorState.value = null
    }

    /**
     * Leaves isWalletNameInit untouched, so a name set from code can be told apart from one the
     * user typed.
     */
    fun setWalletNameSilently(walletName: String) {
        _walletState.update { it.copy(walletName = walletName) }
    }

    fun saveOnBoardingData() {
        viewModelScope.launch {
            // Regroup the selected categories under their parent for the first workspace
            val expenseCategorySavables = currencyGroups.expenseCategories
                .groupBy { it.parentCategory }
                .map { (parentCategory, categories) ->
                    ParentCategoryEntity(
                        null,
                        parentCategory.name,
                        parentCategory.icon,
                        categories.map { CategoryEntity(null, it.name, it.icon, null) }
                    )
                }
            val incomeCategorySavables = currencyGroups.incomeCategories
                .groupBy { it.parentCategory }
                .map { (parentCategory, categories) ->
                    ParentCategoryEntity(
                        null,
                        parentCategory.name,
                        parentCategory.icon,
                        categories.map { CategoryEntity(null, it.name, it.icon, null) }
                    )
                }
            // A blank input gives an opening balance of zero without calling the parser.
            val amount: BigDecimal = if (amountInput.text.isBlank()) {
                BigDecimal.ZERO
            } else {
                val result = parseKeyboardTextToCurrencyBigDecimal.parse(
                    amountInput.text,
                    _walletState.value.selectedCurrency
                )
                // On failure the whole save stops: nothing is persisted, the onboarding flag stays
                // set, and loading stays false.
                if (result is ParseKeyboardTextToCurrencyBigDecimal.KeyboardTextToBigDecimalResult.Failure) {
                    _errorState.value = UiText.ResourceText(R.string.illegal_expense_value)
                    return@launch
                }
                (result as ParseKeyboardTextToCurrencyBigDecimal.KeyboardTextToBigDecimalResult.Success).bigDecimal
            }
            // Later steps run only if this call returns, so the flag is cleared only once a
            // workspace exists.
            createFirstWorkspace.initialize(
                _walletState.value.walletName,
                _walletState.value.selectedCurrency,
                expenseCategorySavables,
                incomeCategorySavables,
                amount
            )
            downloadAllExchangeRatesForUserCurrency(_walletState.value.selectedCurrency)
            mainDataStoreRepository.setShowOnBoarding(false)
            Analytics.onBoardingCompleted()
            // Set last, so observers see true only after the workspace, rates, flag and analytics
            // steps have all run.
            _loadingState.value = true
        }
    }
}
