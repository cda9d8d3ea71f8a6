/*
 * Holds the home screen's state and turns the stored widget list into computed widget data for
 * display. The wallets and models of the selected workspace are exposed as shared state flows. A
 * single HomeScreenState is filled in by four observers that start in init, each writing its own
 * fields. Each user action launches a coroutine in viewModelScope that writes to the widgets
 * repository or calls a use case, and returns nothing to the caller. Only handleModel and the init
 * observers write results into uiState, and the UI resets those fields with clearUiState and
 * clearSelection.
 */
package app.home.compose

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.budgetdata.BudgetDataManager
import app.chart.BarChartDataManager
import app.chart.PieChartDataManager
import app.common.AppHolder
import app.common.UiText
import app.currency2.ToggleSettingUseCase
import com.velreto.valdato.home.domain.model.HomeWidget
import home.setup.HomeWidgetsRepository
import app.model.ModelError
import app.notifications.DailyReminderNotifier
import app.notifications.DeleteInternalNotification
import app.notifications.GetInternalNotificationsUseCase
import app.notifications.InternalNotification
import dagger.Lazy
import settings.NotificationsSettingsRepository
import app.notifications.ScheduleBudgetResultNotification
import app.notifications.StatsReminderNotifier
import domain.SetSelectedWorkspaceId
import app.transaction.CreateTransactionUseCase
import app.transaction.GetAllModelsInSelectedWorkspace
import transactionusecase.GetExpensesInDatesRangeInSelectedWorkspaceUseCase
import transactionusecase.GetIncomesInDatesRangeInSelectedWorkspaceUseCase
import app.budget.diary.GetTransfersInDatesRangeInSelectedWorkspaceUseCase
import transactionusecase.GroupTransactionsForUserCurrencyUseCase
import app.currency.GetUserCurrencyUseCase
import app.user.ReadCustomUserDataUseCase
import app.wallet.Wallet2
import app.wallet.balance.UserWalletRepositoryProvider
import app.wallet.balance.WalletBalanceProvider
import repository.WorkspaceRepository
import com.velreto.valdato.R
import com.velreto.valdato.home.domain.model.ShortcutsForWidget
import com.velreto.valdato.home.presentation.home_widget.widgets.shortcuts.ShortcutsForWidgetUi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import premium.BillingStatusSource
import kotlin.time.Duration.Companion.seconds

/**
 * Plain constructor parameters are used only while the properties below are built. Those marked
 * private val are kept for the action methods. deleteInternalNotification is a dagger Lazy, so its
 * instance is created on the first get() in handleNotification.
 */
class HomeWidgetsViewModel(
    getExpensesInDatesRangeInSelectedWorkspace: GetExpensesInDatesRangeInSelectedWorkspaceUseCase,
    getIncomesInDatesRangeInSelectedWorkspace: GetIncomesInDatesRangeInSelectedWorkspaceUseCase,
    getTransfersInDatesRangeInSelectedWorkspace: GetTransfersInDatesRangeInSelectedWorkspaceUseCase,
    getAllModelsInSelectedWorkspace: GetAllModelsInSelectedWorkspace,
    workspaceRepository: WorkspaceRepository,
    getAllWalletsInSelectedWorkspace: UserWalletRepositoryProvider,
    private val setSelectedWorkspaceId: SetSelectedWorkspaceId,
    getUserCurrencyValue: GetUserCurrencyUseCase,
    private val flipShowAmount: ToggleSettingUseCase,
    private val homeWidgetsRepository: HomeWidgetsRepository,
    private val readCustomUserData: ReadCustomUserDataUseCase,
    budgetDataManager: BudgetDataManager,
    barChartDataManager: BarChartDataManager,
    pieChartDataManager: PieChartDataManager,
    getPremiumPlan: BillingStatusSource,
    private val notificationsSettingsRepository: NotificationsSettingsRepository,
    private val notificationsReminderUtils: DailyReminderNotifier,
    private val scheduleBudgetResultNotification: ScheduleBudgetResultNotification,
    private val notificationsStatsReminderUtils: StatsReminderNotifier,
    private val insertTransactionFromModel: CreateTransactionUseCase,
    getWalletsWithFinalBalanceById: WalletBalanceProvider,
    getInternalNotifications: GetInternalNotificationsUseCase,
    private val deleteInternalNotification: Lazy<DeleteInternalNotification>,
) : ViewModel() {

    // This is read once, when the ViewModel is built, and the same value is handed to the widget
    // computation in widgetsWithData.
    val userCurrency = getUserCurrencyValue()

    // This is the only mutable screen state. Every write goes through update, which copies and
    // swaps atomically, so the observers in init can change their own fields at the same time
    // without losing each other's changes.
    private val uiState = MutableStateFlow(HomeScreenState())
    val uiStateFlow = uiState.asStateFlow()



    // With WhileSubscribed(5_000), the repository flow is collected only while something
    // subscribes, plus five seconds after the last subscriber leaves. The getters below read value
    // directly, so they see the empty initial list, or the last emission, unless a collector such
    // as widgetsWithData keeps this flow active.
    val widgets: StateFlow<List<HomeWidget>> =
        homeWidgetsRepository.observeHomeWidgets()
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5_000),
                initialValue = emptyList(),
            )

    // ComputeWidgetItemsAction serves as the transformLatest block. When a new widget list
    // arrives, any computation still running for the previous list is cancelled, so only results
    // for the newest list are emitted. Subscribers see an empty list until the first computation
    // emits.
    val widgetsWithData = widgets
        .transformLatest(ComputeWidgetItemsAction(
            getBudgetData = budgetDataManager,
            getBarChartDataProvider = barChartDataManager,
            getPieChartDataProvider = pieChartDataManager,
            getExpensesInDatesRangeInSelectedWorkspace = getExpensesInDatesRangeInSelectedWorkspace,
            getIncomesInDatesRangeInSelectedWorkspace = getIncomesInDatesRangeInSelectedWorkspace,
            getTransfersInDatesRangeInSelectedWorkspace = getTransfersInDatesRangeInSelectedWorkspace,
            getWalletBalance = getWalletsWithFinalBalanceById,
            groupTransactions = GroupTransactionsForUserCurrencyUseCase(getUserCurrencyValue),
            userCurrency = userCurrency,
        ))
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = emptyList()
        )


    // Both this flow and models below start empty and follow the selected workspace through their
    // providers, with the same five-second sharing window as widgets.
    val wallets = getAllWalletsInSelectedWorkspace.observeWallets()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = emptyList(),
        )

    val models = getAllModelsInSelectedWorkspace.observe()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = emptyList(),
        )

    // There is no caching here, so every access calls the use case again.
    val customUserData
        get() = readCustomUserData()

    // Only the first HomeWidgetListItem in the list counts. If there is none, or its shortcuts are
    // null, the result is an empty list. For example, [ValueItem, ListItem(a, b), ListItem(c)]
    // gives [a, b].
    val shortcuts: List<ShortcutsForWidget>
        get() = widgets.value
            .filterIsInstance<HomeWidget.HomeWidgetListItem>()
            .firstOrNull()?.shortcuts ?: emptyList()

    /** The models the models widget shows. */
    val widgetModels: List<ModelError>
        get() = widgets.value
            .filterIsInstance<HomeWidget.HomeWidgetValueItem>()
            .firstOrNull()?.value ?: emptyList()

    // Each domain shortcut is matched to the UI enum by constant name. Enum valueOf throws
    // IllegalArgumentException when a name has no matching constant. updateShortcuts maps back the
    // same way.
    val shortcutsUi: List<ShortcutsForWidgetUi>
        get() = widgets.value
            .filterIsInstance<HomeWidget.HomeWidgetListItem>()
            .firstOrNull()?.shortcuts
            ?.map { ShortcutsForWidgetUi.valueOf(it.name) }
                ?: emptyList()

    // Each collector below runs until viewModelScope is cancelled and updates only its own fields
    // of uiState.
    init {
        // Both branches set isLoading to false, so loading ends on the first emission whether or
        // not a workspace exists. A null workspace also clears currentWorkspace and sets the
        // missing-workspace message, and a later non-null emission clears that message again.
        workspaceRepository.observeUserSettings()
            .onEach { workspace ->
                if (workspace != null) {
                    uiState.update {
                        it.copy(currentWorkspace = workspace, workspaceErrorMessage = null, isLoading = false)
                    }
                } else {
                    uiState.update {
                        it.copy(
                            currentWorkspace = null,
                            workspaceErrorMessage = UiText.ResourceText(R.string.default_workspace_missing),
                            isLoading = false
                        )
                    }
                }
            }
            .launchIn(viewModelScope)

        workspaceRepository.observeWorkspaces()
            .onEach { workspaces ->
                uiState.update { it.copy(workspaces = workspaces) }
            }.launchIn(viewModelScope)

        // premiumPlan in uiState follows every status emission, not just the first one.
        getPremiumPlan.statusFlow().onEach { premium ->
            uiState.update { it.copy(premiumPlan = premium) }
        }.launchIn(viewModelScope)

        getInternalNotifications.observeNotifications()
            .onEach { notifications ->
                uiState.update { it.copy(internalNotifications = notifications) }
            }
            .launchIn(viewModelScope)
    }

    // This reads the global AppHolder at call time, so the answer can change between calls.
    fun isLoggedIn(): Boolean = AppHolder.app.currentUser != null

    // This resets only modelWithError, which handleModel sets when creating a transaction fails.
    fun clearUiState() {
        uiState.update {
            it.copy(
                modelWithError = null,
            )
        }
    }

    fun selectWorkspace(workspaceId: String) {
        viewModelScope.launch {
            setSelectedWorkspaceId(workspaceId = workspaceId)
        }
    }

    // This resets only snackBarMessage, which handleModel sets when a transaction is created.
    fun clearSelection() {
        uiState.update { it.copy(snackBarMessage = null) }
    }


    // Like the other repository actions below, this is fire-and-forget: the caller gets no result,
    // and a failure surfaces only inside the launched coroutine.
    fun removeBudgetWidget(budgetId: String) {
        viewModelScope.launch {
            homeWidgetsRepository.removeBudgetWidget(budgetId)
        }
    }

    fun removeChartWidget(chartId: String) {
        viewModelScope.launch {
            homeWidgetsRepository.removeChartWidget(chartId)
        }
    }

    fun resetHomeWidgets() {
        viewModelScope.launch {
            homeWidgetsRepository.resetHomeWidgets()
        }
    }

    fun restoreDefaultWidgets() {
        viewModelScope.launch {
            homeWidgetsRepository.restoreDefaultWidgets()
        }
    }

    // Each reminder time is read once with first(), giving its current value, and then scheduled.
    // The steps run one after another in the same coroutine, so the stats reminder is scheduled
    // only after the daily one, and the budget-result notification comes last.
    fun refreshReminders() {
        viewModelScope.launch {
            val time = notificationsSettingsRepository.dailyReminderTime().first()
            notificationsReminderUtils.scheduleDailyReminder(time)
            val statsTime = notificationsSettingsRepository.statsReminderTime().first()
            notificationsStatsReminderUtils.scheduleStatsReminder(statsTime)
            scheduleBudgetResultNotification.schedule()
        }
    }

    fun updateWidgets(widgets: List<HomeWidget>) {
        viewModelScope.launch {
            homeWidgetsRepository.updateWidgets(widgets)
        }
    }

    fun handleModel(model: ModelError) {
        viewModelScope.launch {
            // The three failure results all store the model in modelWithError, so the UI can show
            // which model failed. Success sets the created-transaction snackbar instead.
            when(insertTransactionFromModel.createTransaction(model = model)) {
                CreateTransactionUseCase.CreateResult.CategoriesIsEmpty,
                CreateTransactionUseCase.CreateResult.WalletIsNull,
                CreateTransactionUseCase.CreateResult.ExchangeRateIsMissing -> {
                    uiState.update { it.copy(modelWithError = model) }
                }
                CreateTransactionUseCase.CreateResult.Success -> {
                    uiState.update { it.copy(snackBarMessage = UiText.ResourceText(R.string.snackbar_transaction_created)) }
                }
            }
        }
    }

    fun handleNotification(notification: InternalNotification) {
        viewModelScope.launch {
            // get() creates the delete use case on the first call, and dagger's Lazy returns that
            // same instance on later calls.
            deleteInternalNotification.get()
                .delete(notification)
        }
    }

    fun updateModels(models: List<ModelError>) {
        viewModelScope.launch {
            homeWidgetsRepository.updateModels(models)
        }
    }

    fun updateShortcuts(selectedShortcuts: List<ShortcutsForWidgetUi>) {
        viewModelScope.launch {
            // UI shortcuts are converted back to the domain enum by constant name before they are
            // stored.
            homeWidgetsRepository.setShortcuts(selectedShortcuts.map { ShortcutsForWidget.valueOf(it.name) })
        }
    }

    fun updateWallets(walletsUi: List<Wallet2>) {
        viewModelScope.launch {
            // Only the wallet ids are saved, not the Wallet2 objects themselves.
            homeWidgetsRepository.saveWallets(walletsUi.map { it.id })
        }
    }

    fun toggleShowAmount() {
        viewModelScope.launch {
            // The flip happens inside the use case. Nothing in uiState changes here, so any new
            // value has to reach the UI through other flows.
            flipShowAmount.execute()
        }
    }
}
