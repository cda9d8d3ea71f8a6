/*
 * A view model for the main screen that starts app-wide background work when it is created and
 * exposes settings, premium plan, main data and a loading flag as flows. Its two init blocks and
 * the property initializers between them run in declaration order. The first block refreshes the
 * signed-in user, queues a sync and runs the transactions migration, and separately processes
 * pending scheduled transactions after two seconds. The second refreshes wallet balances, queues
 * photo upload, schedules the enabled notifications and refreshes exchange rates whenever the plan
 * is not free. The billing connection is closed in onCleared.
 */
package ui

import app.datastore.MainDataStoreRepository
import dagger.Lazy as DeleteInternalNotification
import settings.UserSettingsRepository
import settings.NotificationsSettingsRepository
import app.billing.BillingManager
import app.common.AppHolder
import app.currency2.DataStoreSource
import app.notifications.BudgetResultNotifier
import app.notifications.DailyReminderNotifier
import app.notifications.ScheduleBudgetResultNotification
import app.notifications.StatsReminderNotifier
import app.scheduling.ScheduledTransactionProcessor
import app.sync.SyncWorkScheduler
import billing.Plan
import migration.MigrateToTransactionsV2
import analytics.Analytics
import photo.work.PhotoUploadScheduler
import premium.BillingStatusSource
import rates.ExchangeRatesUpdater
import wallets.WalletsDailyBalanceManager
import wallets.WalletsFinalBalanceManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.WhileSubscribed
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

class MainViewModel(
    private val mainDataStoreRepository: MainDataStoreRepository,
    userSettingsRepository: UserSettingsRepository,
    showAmount: DataStoreSource,
    updateExchangeRatesDaily: DeleteInternalNotification<ExchangeRatesUpdater>,
    walletsFinalBalanceManager: WalletsFinalBalanceManager,
    walletsDailyBalanceManager: WalletsDailyBalanceManager,
    uploadPhotos: PhotoUploadScheduler,
    private val billingService: BillingManager,
    getPremiumPlan: BillingStatusSource,
    private val notificationsSettingsRepository: NotificationsSettingsRepository,
    notificationsReminderUtils: DailyReminderNotifier,
    notificationsBudgetResultUtils: BudgetResultNotifier,
    scheduleBudgetResultNotification: ScheduleBudgetResultNotification,
    notificationsStatsReminderUtils: StatsReminderNotifier,
    downloadSyncChanges: SyncWorkScheduler,
    migrateToTransactionsV2: MigrateToTransactionsV2,
    processUnprocessedScheduledTransactions: ScheduledTransactionProcessor,
) : ViewModel() {

    val userSettingsFlow =
        userSettingsRepository.observeSettings()

    val showAmountFlow =
        showAmount.store
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5.seconds), initialValue = true)

    init {
        viewModelScope.launch {
            // Refresh and sync happen only for a signed-in user; the migration runs after this
            // block in the same coroutine, with or without a user.
            AppHolder.app.currentUser?.let { currentUser ->
                currentUser.refreshCustomData()
                downloadSyncChanges.enqueueSync()
            }
            migrateToTransactionsV2.migrate()
        }
        viewModelScope.launch {
            // This coroutine is independent of the one above, so processing is not ordered after
            // the migration.
            delay(2.seconds)
            processUnprocessedScheduledTransactions.process()
        }
    }

    /**
     * Must stay declared above the second init block, which reads it.
     */
    val premiumPlanFlow =
        getPremiumPlan.statusFlow()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5.seconds), initialValue = Plan.FreePlan())

    val mainDataFlow =
        mainDataStoreRepository.mainData()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5.seconds), initialValue = false)

    private val mutableLoadingState = MutableStateFlow(false)

    val loadingState: StateFlow<Boolean> = mutableLoadingState.asStateFlow()

    init {
        walletsFinalBalanceManager.refresh()
        walletsDailyBalanceManager.refresh()
        // Photo upload is queued only when a user is signed in.
        AppHolder.app.currentUser?.run {
            uploadPhotos.enqueueUpload()
        }
        viewModelScope.launch {
            if (notificationsReminderUtils.areNotificationsEnabled()) {
                // first() reads the stored time once, so later changes are not followed here.
                val currentReminderTime = notificationsSettingsRepository.dailyReminderTime().first()
                notificationsReminderUtils.scheduleDailyReminder(currentReminderTime)
            }
            if (notificationsStatsReminderUtils.areNotificationsEnabled()) {
                notificationsStatsReminderUtils.scheduleStatsReminder(
                    notificationsSettingsRepository.statsReminderTime().first()
                )
            }
            if (notificationsBudgetResultUtils.areNotificationsEnabled()) {
                scheduleBudgetResultNotification.schedule()
            }

        }

        viewModelScope.launch {
            val pp = premiumPlanFlow
            // mapLatest cancels an update still running when the plan changes. launchIn keeps
            // collecting in viewModelScope, which holds the plan flow active for the view model's
            // whole life. The initial FreePlan value triggers no update.
            pp.mapLatest { premiumPlan ->
                // Exchange rates are refreshed only for non-free plans.
                if (premiumPlan !is Plan.FreePlan) {
                    updateExchangeRatesDaily.get().update()
                }
            }.launchIn(viewModelScope)
        }
    }

    override fun onCleared() {
        super.onCleared()
        billingService.endConnection()
    }

    fun setLoading(value: Boolean) {
        // The previous value is ignored. StateFlow emits nothing when the new value equals the
        // current one.
        mutableLoadingState.update { previousValue ->
            value
        }
    }

    fun setDataEnabled(enabled: Boolean) {
        viewModelScope.launch {
            // Analytics is updated only after the new setting has been written.
            mainDataStoreRepository.setEnabled(enabled)
            Analytics.updateDataEnabled()
        }
    }

    suspend fun fetchUser(): Boolean {
        // Suspends until the repository emits, then returns that first value.
        return mainDataStoreRepository.currentUser().first()
    }

}
