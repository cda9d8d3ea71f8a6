/*
 * Drives the screen for creating or editing an expense, income or transfer, and for filling the
 * form from a saved model. The saved-state arguments pick the mode: with transactionId the stored
 * transaction is loaded, and with modelId the model is applied through applyModel. All form
 * choices live in _uiState. Three converted-amount flows sit beside it, one each for wallet,
 * toWallet and exchangeWallet, and they are recomputed whenever the typed amount changes. Choosing
 * a wallet or a currency cancels and restarts the matching rate lookup jobs. The save methods
 * check the input, prepare photos, build a TransactionSaver, insert it, queue photo uploads for a
 * signed-in user and then raise isSaving.
 */
package com.velreto.valdato.transaction.presentation.screen.insert

import amount.TransactionAmountInput
import analytics.Analytics
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import billing.Plan
import usecase.GetExpensesParentCategoriesSortByNameInSelectedWorkspace as GetExpensesParentCategories
import usecase.GetIncomeParentCategoriesSortByNameInSelectedWorkspace as GetIncomeParentCategories
import usecase.GetMostUsedCategoriesInSelectedWorkspace as GetMostUsedCategories
import category.ui.CategoryUi
import category.ui.toCategoryUi
import com.velreto.valdato.R
import com.velreto.valdato.transaction.TransactionType
import app.common.CurrencyDigits
import app.common.CurrencyMath
import app.common.AppHolder
import app.common.UiText
import app.currency.GetCurrenciesDisplay
import app.api.ExchangeRateApi
import externalwallet.GetExternalWallet
import form.TransactionFormState
import inserttransaction.InsertExpense
import inserttransaction.InsertIncome
import inserttransaction.InsertTransfer
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.WhileSubscribed
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import locale.GetCurrentLocale
import app.model.ModelExpense as Expense
import app.model.ModelIncome as Income
import app.model.ModelError
import modelrepository.ExpenseModelRepository
import modelrepository.IncomeModelRepository
import app.transaction.GetAllModelsInSelectedWorkspace
import app.money.AmountInfo
import app.money.ConvertedAmountInfo
import mostused.MostUsedCategoriesUi
import com.velreto.valdato.photo.data.PhotoFileRepository
import app.photo.saver.PhotoSaver
import photoui.PhotoUi
import photoui.toPhotoUi
import photo.work.PhotoDeleter
import photo.work.PhotoDownloader
import photo.work.PhotoUploadScheduler
import premium.BillingStatusSource
import model.saver.TransactionSaver
import app.transactions.ExpenseTransactionRepository
import app.transactions.IncomeRepository
import app.transactions.TransferTransactionRepository as TransferRepository
import app.currency.GetUserCurrencyUseCase
import app.values.TypedValue
import app.wallet.Wallet2
import app.wallet.balance.UserWalletsProvider
import inserttransaction.GetPreferredWalletForSelectedWorkspace
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import java.time.LocalTime
import kotlin.time.Duration.Companion.seconds

/**
 * Constructor parameters that are not properties are used only while the fields and init block
 * run. The internal properties stay reachable from the lambda and mapper classes that receive this
 * view model.
 */
class TransactionInsertViewModel(
    savedStateHandle: SavedStateHandle,
    getUserCurrencyValue: GetUserCurrencyUseCase,
    getCurrenciesDisplay: GetCurrenciesDisplay,
    getPreferredWalletForSelectedWorkspace: GetPreferredWalletForSelectedWorkspace,
    getExpensesParentCategoriesSortByNameInSelectedWorkspace: GetExpensesParentCategories,
    getIncomeParentCategoriesSortByNameInSelectedWorkspace : GetIncomeParentCategories,

    internal val expenseTransactionRepository: ExpenseTransactionRepository,
    internal val incomeTransactionRepository: IncomeRepository,
    internal val transferTransactionRepository: TransferRepository,
    private val exchangeRateRepository: ExchangeRateApi,
    private val photoFileRepository: PhotoFileRepository,
    private val deletePhotoFromLocalAndServer: PhotoDeleter,
    internal val uploadPhotos: PhotoUploadScheduler,
    getMostUsedCategoriesInSelectedWorkspace: GetMostUsedCategories,
    internal val downloadAndCachePhoto: PhotoDownloader,
    internal val insertExpenseInSelectedWorkspace: InsertExpense,
    internal val insertIncomeInSelectedWorkspace: InsertIncome,
    internal val insertTransferInSelectedWorkspace: InsertTransfer,
    getAllWalletsWithFinalBalanceInSelectedWorkspace: UserWalletsProvider,
    getPremiumPlan: BillingStatusSource,
    getCurrentLocale: GetCurrentLocale,
    modelExpenseRepository: ExpenseModelRepository,
    modelIncomeRepository : IncomeModelRepository,
    getAllModelsInSelectedWorkspace: GetAllModelsInSelectedWorkspace,
    getExternalWallet: GetExternalWallet

) : ViewModel() {

    // Starts as Plan.FreePlan until the billing source emits. The upstream stays collected for 5
    // seconds after the last subscriber leaves.
    val premiumPlanState = getPremiumPlan.statusFlow().stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5.seconds),
        Plan.FreePlan()
    )

    // Filled from the coroutine in init, so reading it before getCurrenciesDisplay returns throws
    // UninitializedPropertyAccessException.
    lateinit var currencies: List<*>

    // Read once at construction and used as the starting currency of the UI state.
    internal val userCurrency = getUserCurrencyValue()

    // Preselects the only wallet, or the preferred one, when creating a new transaction
    val walletsState = getAllWalletsWithFinalBalanceInSelectedWorkspace.observeUserWallets()
        .onEach { wallets ->

            //return if is update or a wallet is already chosen
            if (transactionId != null || modelId != null || _uiState.value.wallet != null) return@onEach

            // With exactly one wallet there is no choice to make, so it becomes the wallet and its
            // currency becomes the form currency. The preferred-wallet lookup is skipped.
            if (wallets.size == 1) {
                val wallet = wallets.first().wallet
                _uiState.update { it.copy(currency = wallet.currency, wallet = wallet) }
                return@onEach
            }

            // Suspends until the preferred wallet id source emits once. If no wallet in the list
            // has that id, the form keeps no wallet.
            val preferredWallet = getPreferredWalletForSelectedWorkspace.get().first()

            // All wallets are scanned. The loop does not stop at the first match, so a later
            // wallet with the same id would overwrite an earlier one.
            wallets.forEach {
                if (it.wallet.id == preferredWallet) {
                    _uiState.update { state ->
                        state.copy(currency = it.wallet.currency, wallet = it.wallet)
                    }
                }
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Built on walletsState, so the preselection in walletsState runs while this flow is
    // collected. It shares with the same 5 second policy.
    val walletItemsState = WalletFlowMapper(walletsState, getExternalWallet, this)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Restarts the exchange rate lookups of the three wallets for the selected currency
    private fun observeExchangeRates() {
        // Captured once, so the three jobs all use the currency that was selected when this was
        // called, even if it changes while they run.
        val currency = _uiState.value.currency

        // Each slot cancels its previous job before launching a new one, so at most one lookup per
        // wallet slot is left running. The new jobs are children of this launched coroutine.
        viewModelScope.launch {
            sourceWalletJob?.cancel()
            sourceWalletJob = launch(block = InvokeStepALambda(this@TransactionInsertViewModel, currency))

            destinationWalletJob?.cancel()
            destinationWalletJob = launch(block = InvokeStepBLambda(this@TransactionInsertViewModel, currency))

            exchangeWalletJob?.cancel()
            exchangeWalletJob = launch(block = InvokeStepCLambda(this@TransactionInsertViewModel, currency))
        }
    }

    // -------------------------Exchange rate state
    internal val _exchangeRate = MutableStateFlow<ConvertedAmount?>(null)
    // Converted amount for the main wallet (state.wallet). It is null when no conversion applies,
    // for example when there is no wallet or its currency matches the selected one.
    val exchangeRate = _exchangeRate.asStateFlow()

    internal val _secondaryExchangeRate = MutableStateFlow<ConvertedAmount?>(null)
    // Converted amount for toWallet, the destination of a transfer.
    val secondaryExchangeRate = _secondaryExchangeRate.asStateFlow()

    internal val _tertiaryExchangeRate = MutableStateFlow<ConvertedAmount?>(null)
    // Converted amount for exchangeWallet, the source side of a transfer, which is filled from
    // walletFrom when editing.
    val tertiaryExchangeRate = _tertiaryExchangeRate.asStateFlow()

    // Holds title, note and photos. It is read directly by the save methods and by preparePhotos.
    val transactionFormState = TransactionFormState()

    // Single source of the form's choices: currency, wallets, categories, date and tab. Every
    // change goes through update with copy.
    internal val _uiState = MutableStateFlow(TransactionInsertUiState(userCurrency))
    val uiState = _uiState.asStateFlow()

    // Built with the locale in effect at construction. Its amount flow feeds the conversion
    // listener in init and the save validations.
    val amountInput = TransactionAmountInput(viewModelScope, getCurrentLocale())

    // Holds at most one pending error. A new error replaces the old one, and the UI clears it
    // through clearError.
    internal val mutableErrorState = MutableStateFlow<UiText?>(null)
    val errorState = mutableErrorState.asStateFlow()

    private fun postError(error: UiText) {
        mutableErrorState.update { error }
    }

    fun clearError() {
        mutableErrorState.update { null }
    }

    //loading state
    internal val isSavingState = MutableStateFlow(false)
    // Becomes true only at the end of the expense and income save coroutines, after the insert.
    // resetSavingState sets it back to false.
    val isSaving = isSavingState.asStateFlow()

    fun resetSavingState() {
        isSavingState.update { false }
    }
    //--------------------------

    val expenseParentCategoriesState =
        CategoryFlowMapper(getExpensesParentCategoriesSortByNameInSelectedWorkspace())
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Income categories use the same list and sharing policy as expense categories, but a
    // different mapper.
    val incomeParentCategoriesState =
        TagFlowMapper(getIncomeParentCategoriesSortByNameInSelectedWorkspace())
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Starts with two empty lists until the use case emits.
    val mostUsedCategoriesState =
        MostUsedCategoriesFlowMapper(getMostUsedCategoriesInSelectedWorkspace())
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5.seconds),
                MostUsedCategoriesUi(emptyList(), emptyList())
            )

    // Saved models of the selected workspace. They are listed for the user and applied through
    // applyModel.
    val modelsState = getAllModelsInSelectedWorkspace.observe()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5.seconds), emptyList())


    //Jobs
    internal var sourceWalletJob: Job? = null
    // Each job slot holds the latest rate lookup for one wallet. The selection handlers,
    // observeExchangeRates and onCleared cancel and replace it.
    internal var destinationWalletJob: Job? = null
    internal var exchangeWalletJob: Job? = null


    // Missing argument gives null. A string that matches no enum constant makes
    // TransactionType.valueOf throw, failing construction.
    internal val transactionType: TransactionType? =
        savedStateHandle.get<String>("transactionType")?.let { TransactionType.valueOf(it) }

    // Non-null only when editing. It is also passed as the TransactionSaver id, so a new
    // transaction is saved with a null id.
    internal val transactionId: String? = savedStateHandle.get<String>("transactionId")

    // Non-null when the form should be filled from a saved model instead of an existing
    // transaction.
    internal val modelId : String? = savedStateHandle.get<String>("modelId")


    // Sets up the edit or model loading, the currency list and the amount-to-conversion listener.
    // Edit loading needs both transactionId and transactionType, and model loading needs both
    // modelId and transactionType.
    init {
        if (transactionId != null && transactionType != null) {
            // filterNotNull().first() suspends until the repository emits the transaction, then
            // stops collecting, so later changes to it are not applied to the form.
            viewModelScope.launch {
                when (transactionType) {
                    TransactionType.Expense -> {
                        val transaction =
                            expenseTransactionRepository.getExpenseById(transactionId).filterNotNull().first()

                        // The form takes the transaction's own currency and amount, not the
                        // wallet's. The wallet amount is restored separately below.
                        val currency = transaction.transactionAmount.currency
                        amountInput.setAmount(transaction.transactionAmount.amount)

                        // Expense categories go into categories and the tab is set to EXPENSES, so
                        // the saved values show in the expense form.
                        _uiState.update {
                            it.copy(
                                currency = currency,
                                wallet = transaction.wallet,
                                categories = transaction.categories.map { category -> category.toCategoryUi() },
                                date = transaction.date,
                                isSaving = false,
                                tab = TransactionsTypeTab.EXPENSES
                            )
                        }

                        // The stored wallet amount and rate are restored as they are, without a
                        // new fetch. isRateReversed keeps the default of ConvertedAmount.
                        if (transaction.walletTransactionAmount != null) {
                            _exchangeRate.update {
                                ConvertedAmount(
                                    transaction.walletTransactionAmount.amount,
                                    transaction.walletTransactionAmount.exchangeRate
                                )
                            }
                        }

                        // Title and note are set only when present, so an empty form field stays
                        // at its default.
                        val formState = transactionFormState
                        if (transaction.title != null) {
                            formState.setTitle(transaction.title)
                        }
                        if (transaction.note != null) {
                            formState.setNote(transaction.note)
                        }
                        formState.setPhotos(transaction.photos.map { it.toPhotoUi() })
                    }

                    // Same steps as the expense branch, but categories go into incomeCategories
                    // and the tab is INCOME.
                    TransactionType.Income -> {
                        val transaction =
                            incomeTransactionRepository.observeIncome(transactionId).filterNotNull().first()

                        val currency = transaction.transactionAmount.currency
                        amountInput.setAmount(transaction.transactionAmount.amount)

                        _uiState.update {
                            it.copy(
                                currency = currency,
                                wallet = transaction.wallet,
                                incomeCategories = transaction.categories.map { category -> category.toCategoryUi() },
                                date = transaction.date,
                                isSaving = false,
                                tab = TransactionsTypeTab.INCOME
                            )
                        }

                        // Restores the stored wallet conversion of the income without fetching a
                        // new rate.
                        if (transaction.walletTransactionAmount != null) {
                            _exchangeRate.update {
                                ConvertedAmount(
                                    transaction.walletTransactionAmount.amount,
                                    transaction.walletTransactionAmount.exchangeRate
                                )
                            }
                        }

                        // Copies the stored title, note and photos of the income into the form.
                        val formState = transactionFormState
                        if (transaction.title != null) {
                            formState.setTitle(transaction.title)
                        }
                        if (transaction.note != null) {
                            formState.setNote(transaction.note)
                        }
                        formState.setPhotos(transaction.photos.map { it.toPhotoUi() })
                    }

                    // A transfer fills toWallet and exchangeWallet instead of wallet, and clears
                    // the expense categories.
                    TransactionType.Transfer -> {
                        val transaction =
                            transferTransactionRepository.observeTransfer(transactionId).filterNotNull().first()

                        val currency = transaction.transactionAmount.currency
                        amountInput.setAmount(transaction.transactionAmount.amount)

                        // Wallets missing from the transfer are shown as the external wallet
                        val externalWallet = getExternalWallet(currency)

                        // walletTo becomes toWallet and walletFrom becomes exchangeWallet, which
                        // ties the secondary rate to the destination and the tertiary rate to the
                        // source.
                        _uiState.update {
                            it.copy(
                                currency = currency,
                                toWallet = transaction.walletTo ?: externalWallet,
                                exchangeWallet = transaction.walletFrom ?: externalWallet,
                                categories = emptyList(),
                                date = transaction.date,
                                isSaving = false,
                                tab = TransactionsTypeTab.TRANSFER
                            )
                        }

                        // Only a ConvertedAmountInfo carries a rate. Any other AmountInfo leaves
                        // the secondary flow null.
                        if (transaction.walletToAmount is ConvertedAmountInfo) {
                            _secondaryExchangeRate.update {
                                ConvertedAmount(
                                    transaction.walletToAmount.amount,
                                    transaction.walletToAmount.exchangeRate
                                )
                            }
                        }

                        // Restores the source-side conversion into the tertiary flow under the
                        // same rule.
                        if (transaction.walletFromAmount is ConvertedAmountInfo) {
                            _tertiaryExchangeRate.update {
                                ConvertedAmount(
                                    transaction.walletFromAmount.amount,
                                    transaction.walletFromAmount.exchangeRate
                                )
                            }
                        }

                        // Title and note go into locals first so the smart cast to non-null holds
                        // for the setter calls.
                        val formState = transactionFormState
                        val title = transaction.title
                        if (title != null) {
                            formState.setTitle(title)
                        }
                        val note = transaction.note
                        if (note != null) {
                            formState.setNote(note)
                        }
                        // Only String entries of the photo list are kept and turned into PhotoUi.
                        formState.setPhotos(transaction.photos.filterIsInstance<String>().map { it.toPhotoUi() })
                    }
                }
            }

        }

        // Both branches of init may run if the arguments carry transactionId and modelId together.
        // Each one runs in its own coroutine.
        if (modelId!=null && transactionType!=null){
            viewModelScope.launch {
                // Cleared before the model loads, so the form starts in its not-saving state.
                _uiState.update { it.copy(isSaving = false) }
                // Only expense and income models exist. Transfer is rejected with
                // IllegalArgumentException inside the launched coroutine, and first() takes the
                // model's first emission.
                val model = when(transactionType){
                    TransactionType.Expense -> modelExpenseRepository.get(modelId)
                    TransactionType.Income -> modelIncomeRepository.get(modelId)
                    TransactionType.Transfer -> throw IllegalArgumentException("Unexpected class: for apply model, transaction type must be ${TransactionType.Expense} or ${TransactionType.Income}")
                }.first()

                // Applied after the load, so the UI state and amount are overwritten with the
                // model's values.
                applyModel(model)
            }

        }

        // Runs in the background. Until it finishes, currencies is not yet initialized.
        viewModelScope.launch {
            currencies = getCurrenciesDisplay()
        }

        // Keeps the converted amounts in line with the typed amount
        amountInput.amount.onEach { amount ->
            if (_exchangeRate.value != null) {
                // The value is rechecked inside update because it may have been cleared since the
                // outer check. Example: rate 1.2, not reversed, wallet currency with 2 digits,
                // typed 10 gives 12.00.
                _exchangeRate.update { convertedAmount ->
                    val currency = uiState.value.wallet?.currency
                    // With no wallet currency to scale to, the old converted amount is kept
                    // unchanged.
                    if (convertedAmount != null && currency != null) {
                        convertedAmount.copy(
                            convertedAmount = convertAmount(
                                amount,
                                convertedAmount.rate,
                                convertedAmount.isRateReversed,
                                currency
                            )
                        )
                    } else {
                        // Keeps the stale value instead of clearing it, so the stored rate is not
                        // lost.
                        convertedAmount
                    }
                }
            }

            // The same recomputation for the destination wallet, scaled to toWallet's currency.
            if (_secondaryExchangeRate.value != null) {
                _secondaryExchangeRate.update { convertedAmount ->
                    val currency = uiState.value.toWallet?.currency
                    if (convertedAmount != null && currency != null) {
                        convertedAmount.copy(
                            convertedAmount = convertAmount(
                                amount,
                                convertedAmount.rate,
                                convertedAmount.isRateReversed,
                                currency
                            )
                        )
                    } else {
                        convertedAmount
                    }
                }
            }

            // The same recomputation for the source wallet of a transfer, scaled to
            // exchangeWallet's currency.
            if (_tertiaryExchangeRate.value != null) {
                _tertiaryExchangeRate.update { convertedAmount ->
                    val currency = uiState.value.exchangeWallet?.currency
                    if (convertedAmount != null && currency != null) {
                        convertedAmount.copy(
                            convertedAmount = convertAmount(
                                amount,
                                convertedAmount.rate,
                                convertedAmount.isRateReversed,
                                currency
                            )
                        )
                    } else {
                        convertedAmount
                    }
                }
            }
        }.launchIn(viewModelScope)
    }

    // Fills the form from a saved model. It is called from init and can be called from the screen.
    // The date is always set to today, and only the title, not a note, is copied.
    suspend fun applyModel(model: ModelError) {
        val currency = model.amountInfo.currency
        // Set before the conversion below, but the conversion uses the model amount directly, so
        // both see the same value.
        amountInput.setAmount(model.amountInfo.amount)

        val wallet = model.wallet

        // A conversion is stored only when the model has a wallet in another currency. Otherwise
        // any earlier _exchangeRate value stays as it is.
        if (wallet != null && wallet.currency != model.amountInfo.currency) {
            // The model currency is passed as the selected currency and the wallet currency as the
            // one to look up, matching the argument order used in updateExchangeRate.
            val exchangeRate = fetchExchangeRate(model.amountInfo.currency, wallet.currency)

            // A failed fetch falls back to 1, so the converted amount equals the model amount at
            // the wallet's scale.
            val convertedAmount = convertAmount(
                model.amountInfo.amount,
                exchangeRate ?: BigDecimal.ONE,
                false,
                wallet.currency
            )

            _exchangeRate.update {
                ConvertedAmount(convertedAmount, exchangeRate ?: BigDecimal.ONE)
            }
        }

        // The wallet may be null here, which leaves the form without a wallet, and saving then
        // asks for one.
        _uiState.update {
            it.copy(
                currency = currency,
                wallet = model.wallet,
                date = LocalDate.now()
            )
        }

        val categories = model.categories.map { it.toCategoryUi() }

        // Model categories go to the list and tab matching the model's kind. Any other kind sets
        // neither of them.
        if (model is Expense) {
            _uiState.update {
                it.copy(categories = categories, tab = TransactionsTypeTab.EXPENSES)
            }
        } else if (model is Income) {
            _uiState.update {
                it.copy(incomeCategories = categories, tab = TransactionsTypeTab.INCOME)
            }
        }

        transactionFormState.setTitle(model.title)
    }

    // Only the date changes. Time is taken at save time.
    fun setSelectedDate(selectedDate: LocalDate) {
        _uiState.update {
            it.copy(
                date = selectedDate
            )
        }
    }

    // Reads the current list outside update, so two quick toggles from other threads could race.
    // Removing with minus drops one equal element, and adding appends at the end.
    fun toggleExpenseCategory(categoryUi: CategoryUi) {
        val current = _uiState.value.categories

        val newSet = if (current.contains(categoryUi)) {
            current - categoryUi
        } else {
            current + categoryUi
        }

        _uiState.update {
            it.copy(
                categories = newSet
            )
        }
    }

    // Same toggle as the expense one, applied to incomeCategories.
    fun toggleIncomeCategory(categoryUi: CategoryUi) {
        val current = _uiState.value.incomeCategories

        val newSet = if (current.contains(categoryUi)) {
            current - categoryUi
        } else {
            current + categoryUi
        }

        _uiState.update {
            it.copy(
                incomeCategories = newSet
            )
        }
    }

    // The currency must be written before observeExchangeRates runs, because that method reads it
    // from _uiState to start all three lookups.
    fun onCurrencySelected(selectedCurrency: String) {
        _uiState.update {
            it.copy(currency = selectedCurrency)
        }

        observeExchangeRates()
    }

    fun onTransactionsTypeTabSelected(transactionsTypeTab: TransactionsTypeTab) {
        _uiState.update {
            it.copy(tab = transactionsTypeTab)
        }
    }

    // Only the main wallet's lookup is restarted. The currency is read when the coroutine runs,
    // not when the wallet is picked.
    fun onWalletSelected(wallet: Wallet2) {
        _uiState.update {
            it.copy(wallet = wallet)
        }

        sourceWalletJob?.cancel()
        sourceWalletJob = viewModelScope.launch {
            updateExchangeRate(uiState.value.currency)
        }

    }

    // Restarts only the destination wallet's lookup, which feeds _secondaryExchangeRate.
    fun onDestinationWalletSelected(wallet: Wallet2) {
        _uiState.update {
            it.copy(toWallet = wallet)
        }

        destinationWalletJob?.cancel()
        destinationWalletJob = viewModelScope.launch {
            updateSecondaryExchangeRate(uiState.value.currency)
        }
    }

    // Restarts only the source wallet's lookup of a transfer, which feeds _tertiaryExchangeRate.
    fun onExchangeWalletSelected(wallet: Wallet2) {
        _uiState.update {
            it.copy(exchangeWallet = wallet)
        }

        exchangeWalletJob?.cancel()
        exchangeWalletJob = viewModelScope.launch {
            updateTertiaryExchangeRate(uiState.value.currency)
        }
    }

    // Each selected photo is handled in its own coroutine in viewModelScope.
    fun onPhotoSelected(photoUi: PhotoUi) {
        viewModelScope.launch(block = ValidateAndSubmitLambda(photoUi, this))
    }

    // Multiplies the amount by the rate, or by its reciprocal from CurrencyMath.divide when the
    // rate is stored reversed. The result is rounded HALF_EVEN to the scale CurrencyDigits.get
    // gives for the destination currency. Example with 2 digits: 1 times 0.125 is 0.125, which
    // rounds to 0.12.
    internal fun convertAmount(
        initialAmount: BigDecimal,
        exchangeRate: BigDecimal,
        isExchangeRateReversed: Boolean,
        destinationCurrency: String,
    ): BigDecimal {

        val digits = CurrencyDigits.get(destinationCurrency)

        return if (isExchangeRateReversed) {
            // If the division throws ArithmeticException, the divisor becomes 1 and the amount is
            // only rescaled.
            val safeDivisor = try {
                CurrencyMath.divide(BigDecimal.ONE, exchangeRate)
            } catch (_: ArithmeticException) {
                BigDecimal.ONE
            }

            initialAmount.multiply(safeDivisor)
        } else {
            initialAmount.multiply(exchangeRate)
        }.setScale(digits, RoundingMode.HALF_EVEN)
    }

    // Checks the inputs on the calling thread and posts the first failing error. The actual save
    // runs in SaveTransferLambda with the state snapshot taken here.
    fun saveTransfer() {

        val state = uiState.value

        // compareTo ignores scale, so 0, 0.0 and 0.00 all count as missing.
        if (amountInput.amount.value.compareTo(BigDecimal.valueOf(0)) == 0) {
            postError(UiText.Resource(R.string.amount_required))
            return
        }

        if (state.toWallet == null) {
            postError(UiText.Resource(R.string.wallet_required))
            return
        }

        // exchangeWallet is the source side of the transfer and is required as well as the
        // destination.
        if (state.exchangeWallet == null) {
            postError(UiText.Resource(R.string.wallet_required))
            return
        }

        viewModelScope.launch(block = SaveTransferLambda(state, this))
    }

    // Returns the rate for currencyToRetrieve from the rates map of the response, relative to the
    // first argument. Callers multiply the amount in the first currency by it. Any other
    // TypedValue result, a null value or a missing key gives null.
    internal suspend fun fetchExchangeRate(
        destinationCurrency: String,
        currencyToRetrieve: String
    ): BigDecimal? {


        return when (val typedValue = exchangeRateRepository.fetchRates(
            destinationCurrency,
            currencyToRetrieve
        )) {
            is TypedValue.UntypedValue -> {

                typedValue.value?.rates?.get(currencyToRetrieve)
            }

            else -> null
        }
    }

    // Clears the main conversion when there is no wallet or the wallet already uses the selected
    // currency. Otherwise it fetches a forward rate and converts the current amount.
    internal suspend fun updateExchangeRate(selectedCurrency: String) {
        val wallet = _uiState.value.wallet

        if (wallet == null) {
            _exchangeRate.update { null }
            return
        }

        val walletCurrency = wallet.currency

        if (walletCurrency == selectedCurrency) {
            _exchangeRate.update { null }
            return
        }

        // A failed lookup falls back to 1, so a conversion is still stored. Example: amount 100,
        // rate 0.9, 2-digit wallet currency gives 90.00.
        val exchangeRate = fetchExchangeRate(selectedCurrency, walletCurrency) ?: BigDecimal.ONE

        // Uses the amount typed at this moment. Later edits are handled by the amount listener in
        // init.
        val convertedAmount = convertAmount(amountInput.amount.value, exchangeRate, false, walletCurrency)

        _exchangeRate.update {
            ConvertedAmount(convertedAmount, exchangeRate)
        }
    }

    // Same steps as updateExchangeRate, against toWallet and _secondaryExchangeRate.
    internal suspend fun updateSecondaryExchangeRate(selectedCurrency: String) {
        val wallet = _uiState.value.toWallet

        if (wallet == null) {
            _secondaryExchangeRate.update { null }
            return
        }

        val walletCurrency = wallet.currency

        if (walletCurrency == selectedCurrency) {
            _secondaryExchangeRate.update { null }
            return
        }

        val exchangeRate = fetchExchangeRate(selectedCurrency, walletCurrency) ?: BigDecimal.ONE

        val convertedAmount = convertAmount(amountInput.amount.value, exchangeRate, false, walletCurrency)

        _secondaryExchangeRate.update {
            ConvertedAmount(convertedAmount, exchangeRate)
        }
    }

    // Same steps as updateExchangeRate, against exchangeWallet and _tertiaryExchangeRate.
    internal suspend fun updateTertiaryExchangeRate(selectedCurrency: String) {
        val wallet = _uiState.value.exchangeWallet

        if (wallet == null) {
            _tertiaryExchangeRate.update { null }
            return
        }

        val walletCurrency = wallet.currency

        if (walletCurrency == selectedCurrency) {
            _tertiaryExchangeRate.update { null }
            return
        }

        val exchangeRate = fetchExchangeRate(selectedCurrency, walletCurrency) ?: BigDecimal.ONE

        val convertedAmount = convertAmount(amountInput.amount.value, exchangeRate, false, walletCurrency)

        _tertiaryExchangeRate.update {
            ConvertedAmount(convertedAmount, exchangeRate)
        }
    }

    // Stores new photos, deletes removed ones and keeps the remaining ones
    internal suspend fun preparePhotos(): List<PhotoSaver> {
        // Keeps the form's photo order for the photos that survive.
        val photosToSave = mutableListOf<PhotoSaver>()

        for (photo in transactionFormState.photos) {

            // A local photo is written to storage and gets a name but no id. A deleted photo is
            // removed locally and on the server and left out. Any other photo keeps its id and
            // name.
            val photoSaver = when (photo) {
                is PhotoUi.Local -> PhotoSaver(
                    id = null,
                    photoName = photoFileRepository.save(photo.localPath!!)
                )

                is PhotoUi.Deleted -> {
                    // The delete runs while the list is being built, before the transaction is
                    // inserted.
                    deletePhotoFromLocalAndServer.deletePhoto(photo.id, photo.localPath)
                    null
                }

                else -> PhotoSaver(
                    id = photo.id,
                    photoName = photo.name!!
                )
            }

            if (photoSaver != null) {
                photosToSave += photoSaver
            }
        }
        return photosToSave
    }

    // Checks amount, wallet and at least one category in that order, posting the first failure.
    // The save itself runs in a coroutine.
    fun saveExpense() {

        val state = uiState.value

        if (amountInput.amount.value.compareTo(BigDecimal.ZERO) == 0) {
            postError(UiText.Resource(R.string.amount_required))
            return
        }

        if (state.wallet == null) {
            postError(UiText.Resource(R.string.wallet_required))
            return
        }

        if (state.categories.isEmpty()) {
            postError(UiText.Resource(R.string.category_required))

            return
        }

        viewModelScope.launch {

            // Wallet and currency are read again here when the coroutine runs, while categories
            // and date come from the state snapshot taken before launch.
            val wallet = _uiState.value.wallet!!

            // Expenses are always stored negative, whatever sign was typed. Both 25 and -25 become
            // -25.
            val amount = amountInput.amount.value.abs().negate()

            val currency = _uiState.value.currency

            val amountInfo = AmountInfo(
                amount,
                currency,
            )

            val exchangeRate = _exchangeRate.value

            // A reversed rate is inverted here, so the saved rate always converts from the
            // transaction currency to the wallet currency. No conversion is saved when
            // _exchangeRate is null.
            val converted = if (exchangeRate != null) {
                val rate = if (exchangeRate.isRateReversed) {
                    CurrencyMath.divide(BigDecimal.ONE, exchangeRate.rate)
                } else {
                    exchangeRate.rate
                }

                // The wallet amount gets the same negative sign as the transaction amount.
                ConvertedAmountInfo(
                    exchangeRate.convertedAmount.abs().negate(),
                    wallet.currency,
                    rate
                )
            } else {
                null
            }

            val savedCategories = state.categories.map { it.id }

            // Runs before the insert, so new photos are already stored and removed ones already
            // deleted when the transaction is written.
            val preparedPhotos = preparePhotos()

            // Time is the moment of saving, also when editing. Blank title or note is saved as
            // null, and only photo names are passed on.
            val transactionSaver = TransactionSaver(
                id = transactionId,
                transactionAmount = amountInfo,
                walletAmount = converted,
                date = state.date,
                time = LocalTime.now(),
                categoriesId = savedCategories,
                walletId = wallet.id,
                title = transactionFormState.title.takeIf { it.isNotBlank() },
                note = transactionFormState.note.takeIf { it.isNotBlank() },
                photos = preparedPhotos.map { it.photoName }
            )

            insertExpenseInSelectedWorkspace(transactionSaver)

            // Uploads are queued only when a user is signed in.
            if (AppHolder.app.currentUser != null) {
                uploadPhotos.enqueueUpload()
            }

            Analytics.log("expense_transaction")

            isSavingState.update {
                true
            }
        }
    }

    // Same flow as saveExpense, with incomeCategories and a positive amount.
    fun saveIncome() {
        val state = uiState.value

        if (amountInput.amount.value.compareTo(BigDecimal.valueOf(0)) == 0) {
            postError(UiText.Resource(R.string.amount_required))
            return
        }

        if (state.wallet == null) {
            postError(UiText.Resource(R.string.wallet_required))
            return
        }

        if (state.incomeCategories.isEmpty()) {
            postError(UiText.Resource(R.string.category_required))

            return
        }

        viewModelScope.launch {
            val wallet = _uiState.value.wallet!!

            // Income is always stored positive. Both -40 and 40 become 40.
            val amount = amountInput.amount.value.abs()

            val currency = _uiState.value.currency

            val amountInfo = AmountInfo(
                amount,
                currency,
            )

            val exchangeRate = _exchangeRate.value

            // A reversed rate is stored inverted, the same as for expenses.
            val converted = if (exchangeRate != null) {
                val rate = if (exchangeRate.isRateReversed) {
                    CurrencyMath.divide(BigDecimal.ONE, exchangeRate.rate)
                } else {
                    exchangeRate.rate
                }

                ConvertedAmountInfo(
                    exchangeRate.convertedAmount.abs(),
                    wallet.currency,
                    rate
                )
            } else {
                null
            }

            val savedCategories = state.incomeCategories.map { it.id }

            val preparedPhotos = preparePhotos()

            // Unlike saveExpense, the wallet id comes from the snapshot taken before launch.
            val transactionSaver = TransactionSaver(
                id = transactionId,
                transactionAmount = amountInfo,
                walletAmount = converted,
                date = state.date,
                time = LocalTime.now(),
                categoriesId = savedCategories,
                walletId = state.wallet.id,
                title = transactionFormState.title.takeIf { it.isNotBlank() },
                note = transactionFormState.note.takeIf { it.isNotBlank() },
                photos = preparedPhotos.map { it.photoName }
            )

            // Inserts the income, then queues uploads for a signed-in user, logs the event and
            // sets isSaving.
            insertIncomeInSelectedWorkspace.insert(transactionSaver)

            if (AppHolder.app.currentUser != null) {
                uploadPhotos.enqueueUpload()
            }

            Analytics.log("income_transaction")

            isSavingState.update {
                true
            }

        }
    }

    // Stores a rate and converted amount entered by the user as they are, without recomputing.
    // Later amount changes recompute from this rate and reversal flag.
    fun setExchangeRate(
        exchangeRate: BigDecimal,
        convertedAmount: BigDecimal,
        isExchangeRateReversed: Boolean
    ) {

        _exchangeRate.update {

            ConvertedAmount(
                convertedAmount = convertedAmount,
                rate = exchangeRate,
                isRateReversed = isExchangeRateReversed
            )
        }
    }

    // Same as setExchangeRate for the destination wallet.
    fun setSecondaryExchangeRate(
        exchangeRate: BigDecimal,
        convertedAmount: BigDecimal,
        isExchangeRateReversed: Boolean
    ) {
        _secondaryExchangeRate.update {
            ConvertedAmount(
                convertedAmount = convertedAmount,
                rate = exchangeRate,
                isRateReversed = isExchangeRateReversed
            )
        }
    }


    // Same as setExchangeRate for the transfer's source wallet.
    fun setTertiaryExchangeRate(
        exchangeRate: BigDecimal,
        convertedAmount: BigDecimal,
        isExchangeRateReversed: Boolean,
    ) {
        _tertiaryExchangeRate.update {
            ConvertedAmount(
                convertedAmount = convertedAmount,
                rate = exchangeRate,
                isRateReversed = isExchangeRateReversed
            )
        }
    }


    // Cancels the three rate lookup jobs when the view model is cleared.
    override fun onCleared() {
        sourceWalletJob?.cancel()
        destinationWalletJob?.cancel()
        exchangeWalletJob?.cancel()
    }


}
