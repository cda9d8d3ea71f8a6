/*
 * Builds the app's object graph by hand. Lazily created singletons sit over one Realm, one Room
 * database, one Retrofit client and one preferences store, and private factory functions return a
 * new helper on each call. WorkManager reaches the graph through workerFactory, which maps a
 * worker class name to a constructed worker. The view model layer reaches it through
 * viewModelClasses and createViewModel, which map a requested class to a new view model wired with
 * shared and fresh dependencies. Nothing is opened until first used: the first access to realm,
 * valdaToDb or retrofit creates it, and later accesses reuse it.
 */
package modules

import budgets.GetBudgetsInSelectedWorkspace
import app.budgetdata.BudgetDataManager
import app.budget.usecase.InsertBudgetUseCase
import app.budget.add.AddBudgetViewModel
import app.budget.ui.BudgetsViewModel
import app.budget2.BudgetViewModel
import app.budget.diary.DashboardViewModel
import app.budget.diary.FilterTransactionManager
import app.budget.diary.GetScheduledTransactionsWithTotalUseCase
import app.budget.diary.GetTransfersInDatesRangeInSelectedWorkspaceUseCase
import app.currency2.ToggleSettingUseCase
import app.values.PercentChangeCalculator
import budget.summary.SummaryStatsManager
import stats.summary.screen.StatsViewModel
import notifications.settings.NotificationSettingsRepository
import notifications2.NotificationsViewModel
import premium.presentation.PremiumViewModel
import app.chart.BarChartDataManager
import app.chart.ChartDataSource
import app.chart.PieChartDataManager
import app.chart.usecase.InsertChartInSelectedWorkspace
import chart.cache.ChartCacheRepository
import chart.loader.CurrentChartLoader
import com.velreto.valdato.chart.presentation.screen.main.ChartMainViewModel
import app.chart.info.ChartViewModel as BarChartInfoViewModel
import app.flow.ChartEditViewModel
import chart.screen.add.ChartViewModel as ChartAddViewModel
import app.budget.ExpenseReportSource
import app.budget.IncomeReportDataSource
import budget.summary.PeriodSummaryBuilder
import app.statistics.WalletTrendManager
import app.stats.StatsBreakdownViewModel
import stats.StatsTransactionsTrendViewModel
import stats.StatsWalletTrendViewModel
import ui.MainViewModel
import app.billing.BillingManager
import premium.PurchaseVerificationScheduler
import com.velreto.valdato.premium.data.remote.AcknowledgePurchaseWorker
import purchase.api.PurchaseApi
import app.notifications.BudgetResultWorker
import app.notifications.ScheduleBudgetResultNotification
import migration.MigrateToTransactionsV2
import rates.ExchangeRatesUpdater
import wallets.WalletsDailyBalanceManager
import wallets.WalletsFinalBalanceManager
import app.sync.SyncWorkScheduler
import app.scheduling.ScheduledTransactionProcessor
import app.currency.DetailedCurrencyConverter
import app.notification.schedule.ScheduledErrorNotificationRepository
import app.notification.schedule.ScheduledInAdvanceNotificationRepository
import app.notification.schedule.ScheduledSuccessNotificationRepository
import app.recurring2.AdvanceNotificationScheduler
import app.recurring2.CreateTransactionScheduler
import app.recurring2.RecurringExpenseInserter
import app.recurring2.RecurringExpenseScheduler
import app.recurring2.RecurringIncomeInserter
import app.recurring2.RecurringIncomeScheduleQuery
import app.recurring2.RecurringIncomeScheduler
import app.recurring3.ScheduledTransactionRealmRepository
import app.scheduling.LastScheduledExpenseInserter
import app.scheduling.LastScheduledIncomeInserter
import app.scheduling.RecurringTransactionScheduler
import app.scheduling.ScheduledExpenseProcessor
import app.scheduling.ScheduledIncomeProcessor
import com.velreto.valdato.recurring_transactions.data.CreateTransactionFromScheduledWorker
import com.velreto.valdato.recurring_transactions.data.NotificationForScheduledTransactionInAdvanceWorker
import com.velreto.valdato.recurring_transactions.presentation.screen.add.RecurringAddViewModel
import com.velreto.valdato.recurring_transactions.presentation.screen.info.RecurringTransactionInfoViewModel
import com.velreto.valdato.recurring_transactions.presentation.screen.main.RecurringMainViewModel
import realmdata.ScheduledRecurringIncomeRepositoryImpl
import recurrence.DailyRecurrenceCalculator
import recurrence.MonthlyRecurrenceCalculator
import recurrence.RecurrenceCalculator
import recurrence.WeeklyRecurrenceCalculator
import recurrence.YearlyRecurrenceCalculator
import recurring.RecurringExpenseRepository
import recurring.RecurringIncomeRepositoryImpl
import scheduling.GetScheduledTransactionUpToDate
import scheduling.GetScheduledTransactionsAtDate
import settings.NotificationsSettingsRepository
import android.app.Application
import com.velreto.valdato.exchange_rate.data.remote.ExchangeRateService
import app.budget.IncomeRepositoryImpl
import app.category.info.CategoryDetailViewModel
import app.currency.CurrencyConverter
import app.currency.GetUserCurrencyUseCase
import app.currency2.DataStoreSource
import app.currency2.SetFlagUseCase
import app.transaction.mapper.ConvertedAmountService
import app.transaction.mapper.ExpenseTransactionMapper
import app.transaction.mapper.IncomeTransactionMapper
import budget.ExpenseTransactionRepository
import settings.UserSettingsRepository as UserSettings
import transactionusecase.GetExpensesInDatesRangeInSelectedWorkspaceUseCase
import transactionusecase.GetIncomesInDatesRangeInSelectedWorkspaceUseCase
import transactionusecase.GroupTransactionsForUserCurrencyUseCase
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.category.repository.CategorySavableRepository
import app.currency.GetCurrenciesDisplay
import app.datastore.MainDataStoreRepository
import app.exchange.DownloadAllExchangeRatesForUserCurrency
import app.format.DecimalSeparatorProvider
import app.notifications.BudgetResultNotifier
import app.notifications.DailyReminderNotifier
import app.notifications.RecurringTransactionNotifier
import app.notifications.StatsReminderNotifier
import app.seed.InitExpenseCategories
import app.seed.InitIncomeCategories
import app.setup.RealmSyncManager
import category.addgroup.CategoryGroupAddViewModel
import category.income.repository.CategoryRepositoryImpl
import category.income.repository.IncomeCategoryRealmRepository
import categoryname.GetOtherCategoryName
import categoryrepository.ExpenseParentCategoryRepository
import categoryrepository.IncomeParentCategoryRepository
import com.velreto.valdato.category.presentation.screen.add.CategoryAddViewModel
import com.velreto.valdato.category.presentation.screen.main.CategoryMainViewModel
import icons.IconsSorter
import usecase.GetExpensesParentCategoriesSortByNameInSelectedWorkspace
import usecase.GetIncomeParentCategoriesSortByNameInSelectedWorkspace
import usecases.CategoryGroupAddDataValidator
import usecases.InsertExpenseParentCategory
import usecases.InsertIncomeParentCategory
import com.velreto.valdato.core.domain.use_case.ParseKeyboardTextToCurrencyBigDecimal
import com.velreto.valdato.on_boarding.presentation.OnBoardingViewModel
import currency.data.CommonCurrencyRepository
import data.Repository
import home.setup.ChartRepository
import home.setup.ExpenseCategoryRepository
import home.setup.HomeDataInitializer
import home.setup.HomeWidgetsRepository
import app.home.widgets.DummyData
import app.notifications.DeleteInternalNotification
import app.notifications.GetInternalNotificationsUseCase
import app.wallet.balance.UserWalletRepositoryProvider
import app.wallet.balance.WalletBalanceProvider
import home.setup.IncomeCategoryRepository
import home.setup.ObserveInternalNotificationsUseCase
import app.budget.OpeningBalanceRepository
import home.setup.RealmWorkspaceRepository
import home.setup.UserSettingsRepository
import home.setup.WalletRepository
import io.realm.kotlin.Realm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import prefs.PreferencesStore
import app.transaction.GetAllModelsInSelectedWorkspace
import app.modeltransaction.edit.InsertExpenseModelInSelectedWorkspace
import app.modeltransaction.edit.InsertIncomeModelInSelectedWorkspace
import app.modeltransaction.edit.ModelTransactionViewModel
import app.transaction.CreateTransactionUseCase
import app.transaction.GetAllModelExpenseUseCase
import app.transaction.GetAllModelIncomeUseCase
import app.transaction.TitleValidator
import com.velreto.valdato.model_transaction.presentation.screen.main.ModelMainViewModel
import com.velreto.valdato.transaction.presentation.screen.insert.TransactionInsertViewModel
import externalwallet.GetExternalWallet
import inserttransaction.GetPreferredWalletForSelectedWorkspace
import inserttransaction.InsertExpense
import inserttransaction.InsertIncome
import inserttransaction.InsertTransfer
import locale.GetCurrentLocale
import modelrepository.ExpenseModelRepository
import modelrepository.IncomeModelRepository
import photo.work.PhotoUploadScheduler
import usecase.GetMostUsedCategoriesInSelectedWorkspace
import usecase.GetMostUsedExpenseCategoriesInSelectedWorkspace
import usecase.GetMostUsedIncomeCategoriesInSelectedWorkspace
import app.network.RetrofitProvider
import app.photo.api.PhotoApi
import app.rates.ExchangeRateRepository
import app.transaction.mapper.TransferTransactionMapper
import app.transfer.TransferDetailViewModel
import budget.photo.store.PhotoRepository
import com.velreto.valdato.core.data.local.room.ValdaToDb
import com.velreto.valdato.photo.data.PhotoFileRepository
import currency.settings.UserSettingsFlowProvider
import currency.settings.UserSettingsSaver
import currency.settings.CommonCurrencyLoader
import currencysettings.CurrencySettingsViewModel
import photo.work.PhotoDeleter
import photo.work.PhotoDownloader
import photosync.PhotoSyncRepository
import transaction.expenseincome.ui.TransactionDetailViewModel
import transactions.RealmTransferTransactionRepository
import app.billing2.PlanRepository
import app.wallet.add.WalletAddViewModel
import app.wallet.balance.UserWalletsProvider
import app.wallet.balance.WalletFinalBalanceRepository
import app.wallets.list.WalletsViewModel
import app.workspace.WorkspaceSwitcherViewModel
import app.workspace2.WorkspaceRepositoryImpl
import budget.BudgetRepository
import com.velreto.valdato.photo.data.PhotoDbRepository
import datastore.WorkspaceDataStore
import db.RealmWalletDataSource
import domain.SetSelectedWorkspaceId
import premium.BillingStatusSource
import workspace.add.WorkspaceAddViewModel
import account.prefs.AccountDataStore
import api.UserApi
import app.account.AccountViewModel
import app.auth.RealmAuthService
import app.google.GoogleCredentialManagerService
import app.login.LoginViewModel
import app.setup.SetupManager
import app.user.ReadCustomUserDataUseCase
import app.user.repo.UserRemoteRepositoryImpl
import app.validation.PasswordValidator
import app.contactform.ContactFormViewModel
import app.settings.MainSettingsViewModel
import nightmode.GetNightModeUseCase
import nightmode.SetNightModeUseCase
import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.velreto.valdato.photo.data.PhotoDeleterWorker
import com.velreto.valdato.photo.data.PhotoUploaderWorker
import files.PhotoCompressor

/**
 * What the app shares, created once: the Realm, the data stores, the repositories and the notifiers; and the view
 * models, created on each request.
 */
class AppModule(val application: Application) {

    /**
     * Lives as long as this module. The SupervisorJob keeps one failed child coroutine from
     * cancelling the others. The settings repository, billingManager and the two wallet balance
     * managers built for MainViewModel all run in this one scope on the default dispatcher.
     */
    val scope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Default) }
    /**
     * The single Realm given to every Realm-backed repository, use case and worker here. It is
     * obtained from RealmSyncManager on first access, so whatever touches it first decides when
     * that happens; later accesses reuse the same instance.
     */
    val realm: Realm by lazy { RealmSyncManager.getRealm() }
    /**
     * Passing realm here opens the shared Realm on first access if nothing opened it before.
     */
    val repository: Repository by lazy { Repository(realm) }
    /**
     * The main, core, reminder, settings and tutorial data stores handed out below are all read
     * from this one instance.
     */
    val preferencesStore: PreferencesStore by lazy { PreferencesStore(application) }


    /**
     * The four notifiers are single instances, so MainViewModel, NotificationsViewModel, the home
     * widgets view model and the workers share the same objects.
     */
    val dailyReminderNotifier: DailyReminderNotifier by lazy { DailyReminderNotifier(application) }
    val statsReminderNotifier: StatsReminderNotifier by lazy { StatsReminderNotifier(application) }
    val budgetResultNotifier: BudgetResultNotifier by lazy { BudgetResultNotifier(application) }
    val recurringTransactionNotifier: RecurringTransactionNotifier by lazy { RecurringTransactionNotifier(application) }

    /**
     * A getter, not a stored property: each read goes back to preferencesStore, so it returns
     * whatever that store holds at the time.
     */
    val mainDataStoreRepository: MainDataStoreRepository get() = preferencesStore.mainDataStoreRepository

    /**
     * With nothing overridden, this compiles only while ObserveInternalNotificationsUseCase has no
     * abstract member. homeDataInitializer passes this one object for all three of its dummy-data
     * parameters.
     */
    private val noInternalNotifications = object : ObserveInternalNotificationsUseCase {}

    /**
     * Builds a new initializer on each call, with fresh workspace, wallet, settings,
     * opening-balance and category repositories, but with the shared chartRepository and
     * homeWidgetsRepository. Its UserSettingsRepository is the home.setup class, not the
     * settings.UserSettingsRepository held in userSettingsRepository below.
     */
    private fun homeDataInitializer() = HomeDataInitializer(
        workspaceRepository = RealmWorkspaceRepository(application, realm),
        walletRepository = WalletRepository(application, realm),
        userSettingsRepository = UserSettingsRepository(realm),
        openingBalanceRepository = OpeningBalanceRepository(application, realm),
        chartRepository = chartRepository,
        expenseCategoryRepository = ExpenseCategoryRepository(realm),
        incomeCategoryRepository = IncomeCategoryRepository(realm),
        homeWidgetsRepository = homeWidgetsRepository,
        initDummyWallet = noInternalNotifications,
        initDummyExpenses = noInternalNotifications,
        initDummyIncomes = noInternalNotifications,
        context = application,
    )

    /**
     * Returns a new repository on each call; both category seeders are given Dispatchers.IO.
     */
    private fun categorySavableRepository() = CategorySavableRepository(
        application,
        InitExpenseCategories(application, Dispatchers.IO),
        InitIncomeCategories(application, Dispatchers.IO),
    )

    /**
     * The two parent category repositories are single instances. The category screens reach them
     * directly, and other screens reach them through the use cases that getExpenseParentCategories
     * and getIncomeParentCategories build.
     */
    private val expenseParentCategoryRepository by lazy {
        ExpenseParentCategoryRepository(CategoryRepositoryImpl(application, realm))
    }
    private val incomeParentCategoryRepository by lazy {
        IncomeParentCategoryRepository(IncomeCategoryRealmRepository(application, realm))
    }

    /**
     * The import renames settings.UserSettingsRepository to UserSettings, and this is that class,
     * given the shared scope and used across the module. It is a different class from the
     * home.setup.UserSettingsRepository that homeDataInitializer builds.
     */
    val userSettingsRepository: UserSettings by lazy { UserSettings(realm, scope) }

    /** The app's own Room database: the kept exchange rates, the wallets' balances, the photos to delete. */
    val valdaToDb: ValdaToDb by lazy { ValdaToDb.create(application) }

    /** The app's server, at the base URL of RetrofitProvider (the setting `valdato.api.url`). */
    private val retrofit by lazy { RetrofitProvider.createRetrofit() }
    /**
     * Both APIs are created from the one Retrofit instance, so they share its base URL and client
     * setup.
     */
    private val exchangeRateService by lazy { retrofit.create(ExchangeRateService::class.java) }
    private val photoApi by lazy { retrofit.create(PhotoApi::class.java) }
    /**
     * Pairs the remote rate service with the Room rate table. convertedAmountService, the detailed
     * converter, the CurrencyConverter instances and the create-transaction use cases all reach
     * rates through this instance.
     */
    private val exchangeRateRepository by lazy { ExchangeRateRepository(exchangeRateService, valdaToDb.exchangeRateDao) }

    /**
     * Shared by photoDeleter and billingStatusSource. The upload worker, photo sync and
     * AccountViewModel build their own PhotoRepository over the same Realm instead.
     */
    private val photoDbRepository by lazy { PhotoDbRepository(realm) }
    private val photoFileRepository by lazy { PhotoFileRepository(application, Dispatchers.IO) }
    /**
     * Returns a new deleter on each call, combining the Realm photo records, the files on disk and
     * the Room table of photos to delete.
     */
    private fun photoDeleter() =
        PhotoDeleter(photoDbRepository, photoFileRepository, valdaToDb.photoToDeleteDao, Dispatchers.IO, application)
    /**
     * Returns a new downloader on each call; the sync repository inside it pairs photoApi with a
     * fresh PhotoRepository.
     */
    private fun photoDownloader() = PhotoDownloader(
        PhotoSyncRepository(photoApi, PhotoRepository(realm)), photoFileRepository
    )

    /** Creates the app's workers with what they need, for WorkManager (ValdaTo's configuration). */
    val workerFactory = object : WorkerFactory() {
        // Matches on the fully qualified class name that WorkManager passes. Returning null for
        // any other name lets WorkManager fall back to building the worker itself by reflection.
        // Each call builds a new worker, and the processors and schedulers made by the private
        // functions are new too. The repositories, notifiers and the Realm are the shared
        // instances.
        override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
            when (workerClassName) {
                // Gets a new PhotoRepository on the shared Realm and a new compressor on each run,
                // plus the shared photoApi.
                PhotoUploaderWorker::class.java.name ->
                    PhotoUploaderWorker(appContext, workerParameters, PhotoRepository(realm), PhotoCompressor(), photoApi)
                // Works from the same photoToDeleteDao that photoDeleter is given, together with
                // the shared photoApi.
                PhotoDeleterWorker::class.java.name ->
                    PhotoDeleterWorker(appContext, workerParameters, valdaToDb.photoToDeleteDao, photoApi)
                // The lookup use case reads both schedules from the shared scheduled repositories.
                // The three notification repositories are new wrappers over their Room tables in
                // valdaToDb.
                CreateTransactionFromScheduledWorker::class.java.name -> CreateTransactionFromScheduledWorker(
                    appContext, workerParameters,
                    GetScheduledTransactionUpToDate(scheduledExpenseRepository, scheduledIncomeRepository),
                    scheduledExpenseProcessor(),
                    scheduledIncomeProcessor(),
                    createTransactionScheduler(),
                    recurringTransactionNotifier,
                    ScheduledSuccessNotificationRepository(valdaToDb.notificationScheduledSuccessDao),
                    ScheduledErrorNotificationRepository(valdaToDb.notificationScheduledErrorDao),
                    realm,
                )
                // Gets its own advance notification scheduler, as NotificationsViewModel and the
                // recurring add screen do. All of them work over the shared scheduled repositories
                // and notification settings.
                NotificationForScheduledTransactionInAdvanceWorker::class.java.name -> NotificationForScheduledTransactionInAdvanceWorker(
                    appContext, workerParameters,
                    GetScheduledTransactionsAtDate(scheduledExpenseRepository, scheduledIncomeRepository),
                    recurringTransactionNotifier,
                    ScheduledInAdvanceNotificationRepository(valdaToDb.notificationScheduledInAdvanceDao),
                    advanceNotificationScheduler(),
                )
                // The PurchaseApi is created from the shared Retrofit instance each time this
                // worker is built.
                AcknowledgePurchaseWorker::class.java.name ->
                    AcknowledgePurchaseWorker(appContext, workerParameters, retrofit.create(PurchaseApi::class.java))
                // Gets only shared instances: the Realm, the expense repository, the budget
                // notifier and scheduleBudgetResultNotification.
                BudgetResultWorker::class.java.name -> BudgetResultWorker(
                    appContext, workerParameters, realm, expenseTransactionRepository, budgetResultNotifier, scheduleBudgetResultNotification,
                )
                else -> null
            }
    }
    /**
     * These properties are lazy, so their declaration order does not matter.
     * convertedAmountService, declared below, is created on the first access to any repository
     * that needs it.
     */
    private val transferTransactionRepository by lazy {
        RealmTransferTransactionRepository(realm, TransferTransactionMapper(application, convertedAmountService))
    }

    /**
     * One converter of amounts into the user's currency. It is shared by the expense, income and
     * transfer mappers and repositories, the report sources and each TransferTransactionMapper
     * built for the dashboard and home widgets. Its CurrencyConverter is its own instance,
     * separate from the ones built inline further down.
     */
    private val convertedAmountService by lazy {
        ConvertedAmountService(userSettingsRepository, CurrencyConverter(exchangeRateRepository))
    }
    /**
     * The expense and income repositories each get the shared converter twice: once inside their
     * mapper and once directly.
     */
    private val expenseTransactionRepository by lazy {
        ExpenseTransactionRepository(realm, ExpenseTransactionMapper(application, convertedAmountService), convertedAmountService)
    }
    private val incomeRepository by lazy {
        IncomeRepositoryImpl(realm, IncomeTransactionMapper(application, convertedAmountService), convertedAmountService)
    }

    private val workspaceRepository by lazy { zb.WorkspaceRepository(application, realm) }
    private val walletRepository by lazy { RealmWalletDataSource(application, realm) }
    /**
     * Combines the user's settings, the wallets and their final balances. This one instance goes
     * to the wallet, transaction, recurring, dashboard, stats, budget, chart and model screens.
     */
    private val userWalletsProvider by lazy {
        UserWalletsProvider(userSettingsRepository, walletRepository, WalletFinalBalanceRepository(realm))
    }

    /** The plan kept by the billing data store, with what a free plan may still add; free until a plan is kept. */
    private val billingStatusSource by lazy {
        // This PlanRepository is a separate instance from the one given to billingManager. The
        // workspace, wallet, budget and photo repositories are the shared ones. This single source
        // goes to the wallet, workspace, settings, insert and home screens.
        BillingStatusSource(
            PlanRepository(application), workspaceRepository, walletRepository, budgetRepository, photoDbRepository
        )
    }

    /** Sign-up, sign-in, sign-out and account deletion through the Realm App. */
    private val authService by lazy { RealmAuthService(realm, GoogleCredentialManagerService(application)) }

    /** The recurring transactions, their schedule for the coming year and what turns a due one into a transaction. */
    private val recurrenceCalculator by lazy {
        // Built from one calculator per period, daily, weekly, monthly and yearly, in that order.
        // The transaction scheduler, both last-scheduled inserters and the recurring screens share
        // this one instance.
        RecurrenceCalculator(DailyRecurrenceCalculator(), WeeklyRecurrenceCalculator(), MonthlyRecurrenceCalculator(), YearlyRecurrenceCalculator())
    }
    /**
     * Recurring definitions and their scheduled occurrences live in separate repositories for each
     * kind. Between them, these four are shared by the workers, the recurring screens, the budget
     * screen, the dashboard and MainViewModel.
     */
    private val recurringExpenseRepository by lazy { RecurringExpenseRepository(realm, application) }
    private val recurringIncomeRepository by lazy { RecurringIncomeRepositoryImpl(realm, application) }
    private val scheduledExpenseRepository by lazy { ScheduledTransactionRealmRepository(realm, application) }
    private val scheduledIncomeRepository by lazy { ScheduledRecurringIncomeRepositoryImpl(realm, application) }
    /**
     * Shared by both scheduled processors and both recurring inserters, and built on
     * exchangeRateRepository.
     */
    private val detailedCurrencyConverter by lazy { DetailedCurrencyConverter(exchangeRateRepository) }
    /**
     * Two separate classes over the same reminder preferences, with names that differ by one
     * letter. NotificationsSettingsRepository feeds the schedulers,
     * scheduleBudgetResultNotification, MainViewModel and the home widgets.
     * NotificationSettingsRepository goes only to NotificationsViewModel.
     */
    private val notificationsSettingsRepository by lazy { NotificationsSettingsRepository(preferencesStore.reminderPreferences) }
    private val notificationSettingsScreenRepository by lazy { NotificationSettingsRepository(preferencesStore.reminderPreferences) }
    /**
     * These three builders each return a new scheduler on each call over the shared scheduled
     * repositories, so each worker or view model holds its own.
     */
    private fun createTransactionScheduler() =
        CreateTransactionScheduler(scheduledExpenseRepository, scheduledIncomeRepository, notificationsSettingsRepository, application)
    private fun advanceNotificationScheduler() =
        AdvanceNotificationScheduler(scheduledExpenseRepository, scheduledIncomeRepository, notificationsSettingsRepository, application)
    private fun recurringTransactionScheduler() =
        RecurringTransactionScheduler(recurrenceCalculator, scheduledExpenseRepository, scheduledIncomeRepository)
    /**
     * Returns a new processor on each call, and the income one below mirrors it. Each pairs its
     * scheduled repository with its transaction repository, the shared detailed converter and a
     * new last-scheduled inserter using the shared recurrence calculator. The worker and
     * MainViewModel's ScheduledTransactionProcessor each get their own pair.
     */
    private fun scheduledExpenseProcessor() = ScheduledExpenseProcessor(
        scheduledExpenseRepository, expenseTransactionRepository, detailedCurrencyConverter,
        LastScheduledExpenseInserter(recurrenceCalculator, scheduledExpenseRepository),
    )
    private fun scheduledIncomeProcessor() = ScheduledIncomeProcessor(
        scheduledIncomeRepository, incomeRepository, detailedCurrencyConverter,
        LastScheduledIncomeInserter(recurrenceCalculator, scheduledIncomeRepository),
    )

    /** Play Billing: the plans bought, kept by the plan repository that the premium status reads. */
    private val billingManager by lazy {
        // Runs in the shared module scope with its own new PlanRepository over the application.
        // This one billingManager is handed to both MainViewModel and PremiumViewModel.
        BillingManager(application, scope, PurchaseVerificationScheduler(application), PlanRepository(application))
    }
    /**
     * Shared by billingStatusSource and by the budget screens and their use cases.
     */
    private val budgetRepository by lazy { BudgetRepository(realm, application) }
    /**
     * One scheduler of budget result notifications, reading the shared notification settings.
     * BudgetResultWorker, MainViewModel, AddBudgetViewModel, NotificationsViewModel and the
     * compose home widgets all get this instance.
     */
    private val scheduleBudgetResultNotification by lazy {
        ScheduleBudgetResultNotification(application, notificationsSettingsRepository)
    }

    /**
     * Returns a new use case on each call over the shared Realm and parent repository. Callers
     * that pass a lambda wrapping this function put off even that creation until the lambda runs.
     */
    private fun getExpenseParentCategories() =
        GetExpensesParentCategoriesSortByNameInSelectedWorkspace(realm, expenseParentCategoryRepository)

    /**
     * Shared with homeDataInitializer, so the onboarding setup and the chart and home screens work
     * through the same chart and widget repositories.
     */
    private val chartRepository by lazy { ChartRepository(realm) }
    private val homeWidgetsRepository by lazy { HomeWidgetsRepository(realm, application) }
    /**
     * The chart cache lives in the Room database, not the Realm; the chart list, add, edit and
     * info screens share this instance.
     */
    private val chartCacheRepository by lazy { ChartCacheRepository(valdaToDb.chartCacheDao) }
    /**
     * Feeds both chart data managers from the expense and income date-range queries, so pie and
     * bar data come from the same source instance.
     */
    private val chartDataSource by lazy {
        ChartDataSource(
            GetExpensesInDatesRangeInSelectedWorkspaceUseCase(realm, expenseTransactionRepository),
            GetIncomesInDatesRangeInSelectedWorkspaceUseCase(realm, incomeRepository),
        )
    }
    /**
     * Public and shared: the chart info screen, the chart edit screen and the compose home widgets
     * get these same two managers.
     */
    val pieChartDataManager by lazy { PieChartDataManager(chartDataSource) }
    val barChartDataManager by lazy { BarChartDataManager(chartDataSource) }
    /**
     * The report sources are shared by the stats screens and periodSummaryBuilder. Each gets its
     * own GetUserCurrencyUseCase over the one settings repository.
     */
    private val expenseReportSource by lazy {
        ExpenseReportSource(application, realm, convertedAmountService, GetUserCurrencyUseCase(userSettingsRepository))
    }
    private val incomeReportSource by lazy {
        IncomeReportDataSource(application, realm, convertedAmountService, GetUserCurrencyUseCase(userSettingsRepository))
    }
    /**
     * Returns a new builder on each call, combining both shared report sources, a new
     * percent-change calculator and the user's currency.
     */
    private fun periodSummaryBuilder() = PeriodSummaryBuilder(
        expenseReportSource, incomeReportSource, PercentChangeCalculator(), GetUserCurrencyUseCase(userSettingsRepository),
    )

    /**
     * The income counterpart of getExpenseParentCategories, also returning a new use case on each
     * call.
     */
    private fun getIncomeParentCategories() =
        GetIncomeParentCategoriesSortByNameInSelectedWorkspace(realm, incomeParentCategoryRepository)

    /**
     * Built at construction, not lazily, and lists exactly the classes that createViewModel has
     * branches for. A class added here without a matching branch reaches the else and throws. Two
     * listed classes share the simple name HomeWidgetsViewModel, and two classes named
     * ChartViewModel are imported under the aliases ChartAddViewModel and BarChartInfoViewModel,
     * so these entries stay written with their packages or aliases.
     */
    val viewModelClasses: Set<Class<out ViewModel>> = setOf(
        OnBoardingViewModel::class.java,
        CategoryMainViewModel::class.java,
        CategoryAddViewModel::class.java,
        CategoryGroupAddViewModel::class.java,
        CategoryDetailViewModel::class.java,
        WalletsViewModel::class.java,
        WalletAddViewModel::class.java,
        WorkspaceSwitcherViewModel::class.java,
        WorkspaceAddViewModel::class.java,
        TransactionDetailViewModel::class.java,
        TransferDetailViewModel::class.java,
        CurrencySettingsViewModel::class.java,
        TransactionInsertViewModel::class.java,
        LoginViewModel::class.java,
        AccountViewModel::class.java,
        MainSettingsViewModel::class.java,
        ContactFormViewModel::class.java,
        RecurringMainViewModel::class.java,
        RecurringAddViewModel::class.java,
        RecurringTransactionInfoViewModel::class.java,
        MainViewModel::class.java,
        DashboardViewModel::class.java,
        StatsViewModel::class.java,
        StatsTransactionsTrendViewModel::class.java,
        StatsWalletTrendViewModel::class.java,
        StatsBreakdownViewModel::class.java,
        BudgetsViewModel::class.java,
        AddBudgetViewModel::class.java,
        BudgetViewModel::class.java,
        ModelMainViewModel::class.java,
        app.home.compose.HomeWidgetsViewModel::class.java,
        app.home.widgets.HomeWidgetsViewModel::class.java,
        NotificationsViewModel::class.java,
        PremiumViewModel::class.java,
        ChartMainViewModel::class.java,
        ChartAddViewModel::class.java,
        BarChartInfoViewModel::class.java,
        ChartEditViewModel::class.java,
        ModelTransactionViewModel::class.java,
    )

    /**
     * Compares the requested class for equality and returns a new view model on each call.
     * Dependencies built inline are new too, while the lazy properties above are shared.
     * savedStateHandle goes only to the view models that take it, and a class without a branch
     * throws IllegalArgumentException naming it.
     */
    fun createViewModel(modelClass: Class<out ViewModel>, savedStateHandle: SavedStateHandle): ViewModel =
        when (modelClass) {
            // Onboarding builds its own currency list, category seeding and home data initializer.
            // Its rate download works with the shared exchange rate service and rate table.
            OnBoardingViewModel::class.java -> OnBoardingViewModel(
                GetCurrenciesDisplay(CommonCurrencyRepository(application, Dispatchers.IO)),
                DecimalSeparatorProvider(application),
                categorySavableRepository(),
                ParseKeyboardTextToCurrencyBigDecimal(),
                homeDataInitializer(),
                mainDataStoreRepository,
                DownloadAllExchangeRatesForUserCurrency(exchangeRateService, valdaToDb.exchangeRateDao),
            )
            CategoryMainViewModel::class.java -> CategoryMainViewModel(
                getExpenseParentCategories(),
                getIncomeParentCategories(),
            )
            // Gets both parent-category use cases and, directly, the shared repositories they
            // wrap.
            CategoryAddViewModel::class.java -> CategoryAddViewModel(
                IconsSorter(application),
                getExpenseParentCategories(),
                getIncomeParentCategories(),
                expenseParentCategoryRepository,
                incomeParentCategoryRepository,
            )
            // The two insert use cases wrap the shared parent repositories, which the view model
            // also gets directly; savedStateHandle comes last here.
            CategoryGroupAddViewModel::class.java -> CategoryGroupAddViewModel(
                IconsSorter(application),
                CategoryGroupAddDataValidator(),
                InsertExpenseParentCategory(realm, expenseParentCategoryRepository),
                InsertIncomeParentCategory(realm, incomeParentCategoryRepository),
                GetOtherCategoryName(application),
                expenseParentCategoryRepository,
                incomeParentCategoryRepository,
                savedStateHandle,
            )
            // These ExpenseCategoryRepository and IncomeCategoryRepository are the
            // categoryrepository classes, written in full because the home.setup classes of the
            // same names are imported.
            CategoryDetailViewModel::class.java -> CategoryDetailViewModel(
                savedStateHandle,
                categoryrepository.ExpenseCategoryRepository(application, realm),
                categoryrepository.IncomeCategoryRepository(application, realm),
                expenseParentCategoryRepository,
                incomeParentCategoryRepository,
                GetUserCurrencyUseCase(userSettingsRepository),
                DataStoreSource(preferencesStore.coreDataStoreRepository),
                SetFlagUseCase(preferencesStore.coreDataStoreRepository),
                expenseTransactionRepository,
                incomeRepository,
                GroupTransactionsForUserCurrencyUseCase(GetUserCurrencyUseCase(userSettingsRepository)),
                GetExpensesInDatesRangeInSelectedWorkspaceUseCase(realm, expenseTransactionRepository),
                GetIncomesInDatesRangeInSelectedWorkspaceUseCase(realm, incomeRepository),
            )
            // statusFlow() is called each time this view model is built, so each instance gets the
            // flow returned by that call.
            WalletsViewModel::class.java -> WalletsViewModel(
                userWalletsProvider,
                billingStatusSource.statusFlow(),
            )
            // Builds a new OpeningBalanceRepository over the same Realm instead of reusing the one
            // made in homeDataInitializer.
            WalletAddViewModel::class.java -> WalletAddViewModel(
                walletRepository,
                OpeningBalanceRepository(application, realm),
                userSettingsRepository,
                ParseKeyboardTextToCurrencyBigDecimal(),
                GetCurrenciesDisplay(CommonCurrencyRepository(application, Dispatchers.IO)),
                IconsSorter(application),
                DecimalSeparatorProvider(application),
                billingStatusSource.statusFlow(),
                savedStateHandle,
            )
            // Gets the shared workspace repository and a WorkspaceRepositoryImpl over the
            // workspace data store. It takes the whole billingStatusSource rather than its flow.
            WorkspaceSwitcherViewModel::class.java -> WorkspaceSwitcherViewModel(
                workspaceRepository,
                WorkspaceRepositoryImpl(WorkspaceDataStore(application)),
                userSettingsRepository,
                SetSelectedWorkspaceId(realm),
                billingStatusSource,
            )
            WorkspaceAddViewModel::class.java -> WorkspaceAddViewModel(workspaceRepository, IconsSorter(application), savedStateHandle)
            // Both detail screens get a fresh photo deleter and downloader, and read and set flags
            // through the core data store.
            TransactionDetailViewModel::class.java -> TransactionDetailViewModel(
                savedStateHandle,
                expenseTransactionRepository,
                incomeRepository,
                DataStoreSource(preferencesStore.coreDataStoreRepository),
                SetFlagUseCase(preferencesStore.coreDataStoreRepository),
                photoDeleter(),
                photoDownloader(),
            )
            TransferDetailViewModel::class.java -> TransferDetailViewModel(
                savedStateHandle,
                transferTransactionRepository,
                DataStoreSource(preferencesStore.coreDataStoreRepository),
                SetFlagUseCase(preferencesStore.coreDataStoreRepository),
                photoDeleter(),
                photoDownloader(),
            )
            // The loader, flow provider and saver each wrap the shared settings repository, so
            // this screen reads and saves through the one instance the rest of the module uses.
            CurrencySettingsViewModel::class.java -> CurrencySettingsViewModel(
                CommonCurrencyLoader(CommonCurrencyRepository(application, Dispatchers.IO)),
                UserSettingsFlowProvider(userSettingsRepository),
                UserSettingsSaver(userSettingsRepository),
            )
            // The two model repositories are made once here so that the view model and
            // GetAllModelsInSelectedWorkspace work with the same instances.
            TransactionInsertViewModel::class.java -> {
                val expenseModels = ExpenseModelRepository(realm, application)
                val incomeModels = IncomeModelRepository(realm, application)
                TransactionInsertViewModel(
                    savedStateHandle,
                    GetUserCurrencyUseCase(userSettingsRepository),
                    GetCurrenciesDisplay(CommonCurrencyRepository(application, Dispatchers.IO)),
                    GetPreferredWalletForSelectedWorkspace(userSettingsRepository, walletRepository),
                    getExpenseParentCategories(),
                    getIncomeParentCategories(),
                    expenseTransactionRepository,
                    incomeRepository,
                    transferTransactionRepository,
                    exchangeRateRepository,
                    photoFileRepository,
                    photoDeleter(),
                    PhotoUploadScheduler(application),
                    GetMostUsedCategoriesInSelectedWorkspace(
                        GetMostUsedExpenseCategoriesInSelectedWorkspace(application, realm),
                        GetMostUsedIncomeCategoriesInSelectedWorkspace(application, realm),
                    ),
                    photoDownloader(),
                    InsertExpense(userSettingsRepository, expenseTransactionRepository),
                    InsertIncome(userSettingsRepository, incomeRepository),
                    InsertTransfer(userSettingsRepository, transferTransactionRepository),
                    userWalletsProvider,
                    billingStatusSource,
                    GetCurrentLocale(application),
                    expenseModels,
                    incomeModels,
                    GetAllModelsInSelectedWorkspace(realm, expenseModels, incomeModels),
                    GetExternalWallet(application),
                )
            }
            // SetupManager is passed as a lambda, so it is built, and the Realm touched, only when
            // the view model invokes it. The user API is created from the shared Retrofit
            // instance.
            LoginViewModel::class.java -> LoginViewModel(
                AccountDataStore(application),
                PasswordValidator(),
                { SetupManager(realm) },
                UserRemoteRepositoryImpl(retrofit.create(UserApi::class.java)),
                authService,
            )
            // Shares authService with LoginViewModel. The photo sync here gets a new
            // PhotoRepository, while photoFileRepository is the shared one.
            AccountViewModel::class.java -> AccountViewModel(
                ReadCustomUserDataUseCase(),
                authService,
                PhotoSyncRepository(photoApi, PhotoRepository(realm)),
                photoFileRepository,
            )
            // Night mode is read and written through the same settings data store of
            // preferencesStore.
            MainSettingsViewModel::class.java -> MainSettingsViewModel(
                billingStatusSource,
                GetUserCurrencyUseCase(userSettingsRepository),
                GetNightModeUseCase(preferencesStore.settingsDataStore),
                SetNightModeUseCase(preferencesStore.settingsDataStore),
            )
            ContactFormViewModel::class.java -> ContactFormViewModel()
            // The income schedule query is built here around the shared recurrence calculator,
            // which the view model also gets directly.
            RecurringMainViewModel::class.java -> RecurringMainViewModel(
                userSettingsRepository,
                recurringExpenseRepository,
                RecurringIncomeScheduleQuery(userSettingsRepository, recurringIncomeRepository, recurrenceCalculator),
                recurrenceCalculator,
            )
            // The double call getExpenseParentCategories()() builds the use case and invokes it
            // right away, so this view model gets the result of that call. The stats and model
            // screens get lambdas that only build the use case. Each of the two schedulers below
            // gets its own new recurring, create-transaction and advance-notification schedulers.
            RecurringAddViewModel::class.java -> RecurringAddViewModel(
                userWalletsProvider,
                getExpenseParentCategories()(),
                getIncomeParentCategories()(),
                RecurringExpenseScheduler(
                    userSettingsRepository,
                    recurringExpenseRepository,
                    recurringTransactionScheduler(),
                    RecurringExpenseInserter(recurringExpenseRepository, expenseTransactionRepository, detailedCurrencyConverter),
                    createTransactionScheduler(),
                    advanceNotificationScheduler(),
                ),
                RecurringIncomeScheduler(
                    userSettingsRepository,
                    recurringIncomeRepository,
                    recurringTransactionScheduler(),
                    RecurringIncomeInserter(recurringIncomeRepository, incomeRepository, detailedCurrencyConverter),
                    createTransactionScheduler(),
                    advanceNotificationScheduler(),
                ),
            )
            // Gets the recurring and scheduled repositories for both kinds and both transaction
            // repositories, all shared instances.
            RecurringTransactionInfoViewModel::class.java -> RecurringTransactionInfoViewModel(
                savedStateHandle,
                recurringExpenseRepository,
                recurringIncomeRepository,
                scheduledExpenseRepository,
                scheduledIncomeRepository,
                expenseTransactionRepository,
                incomeRepository,
            )
            // ExchangeRatesUpdater is wrapped in a lambda, so it and its download helper are built
            // only when the view model calls it. The two balance managers run in the shared scope
            // with Dispatchers.IO, the final one over a new WalletFinalBalanceRepository.
            // ScheduledTransactionProcessor gets a new pair of processors.
            MainViewModel::class.java -> MainViewModel(
                mainDataStoreRepository,
                userSettingsRepository,
                DataStoreSource(preferencesStore.coreDataStoreRepository),
                { ExchangeRatesUpdater(
                    GetUserCurrencyUseCase(userSettingsRepository), valdaToDb.exchangeRateDao,
                    DownloadAllExchangeRatesForUserCurrency(exchangeRateService, valdaToDb.exchangeRateDao),
                ) },
                WalletsFinalBalanceManager(realm, WalletFinalBalanceRepository(realm), valdaToDb.walletBalanceDao, scope, Dispatchers.IO),
                WalletsDailyBalanceManager(realm, valdaToDb.dailyWalletBalanceDao, scope, Dispatchers.IO),
                PhotoUploadScheduler(application),
                billingManager,
                billingStatusSource,
                notificationsSettingsRepository,
                dailyReminderNotifier,
                budgetResultNotifier,
                scheduleBudgetResultNotification,
                statsReminderNotifier,
                SyncWorkScheduler(application),
                MigrateToTransactionsV2(realm),
                ScheduledTransactionProcessor(
                    scheduledExpenseRepository, scheduledIncomeRepository, scheduledExpenseProcessor(), scheduledIncomeProcessor(),
                ),
            )
            // Transfers here come through a new TransferTransactionMapper rather than
            // transferTransactionRepository. The scheduled totals use a new CurrencyConverter over
            // the shared rate repository.
            DashboardViewModel::class.java -> DashboardViewModel(
                GetExpensesInDatesRangeInSelectedWorkspaceUseCase(realm, expenseTransactionRepository),
                GetIncomesInDatesRangeInSelectedWorkspaceUseCase(realm, incomeRepository),
                GetTransfersInDatesRangeInSelectedWorkspaceUseCase(realm, TransferTransactionMapper(application, convertedAmountService)),
                userWalletsProvider,
                GetUserCurrencyUseCase(userSettingsRepository),
                getExpenseParentCategories(),
                getIncomeParentCategories(),
                GroupTransactionsForUserCurrencyUseCase(GetUserCurrencyUseCase(userSettingsRepository)),
                FilterTransactionManager(),
                ToggleSettingUseCase(preferencesStore.coreDataStoreRepository),
                scheduledExpenseRepository,
                scheduledIncomeRepository,
                GetMostUsedCategoriesInSelectedWorkspace(
                    GetMostUsedExpenseCategoriesInSelectedWorkspace(application, realm),
                    GetMostUsedIncomeCategoriesInSelectedWorkspace(application, realm),
                ),
                GetCurrentLocale(application),
                GetScheduledTransactionsWithTotalUseCase(
                    realm, scheduledExpenseRepository, scheduledIncomeRepository,
                    GetUserCurrencyUseCase(userSettingsRepository), CurrencyConverter(exchangeRateRepository),
                ),
            )
            // The parent-category use cases are passed as lambdas, so each is built only when the
            // view model invokes its lambda, and again on each further invocation.
            StatsViewModel::class.java -> StatsViewModel(
                savedStateHandle,
                ToggleSettingUseCase(preferencesStore.coreDataStoreRepository),
                userWalletsProvider,
                { getExpenseParentCategories() },
                { getIncomeParentCategories() },
                SummaryStatsManager(
                    expenseTransactionRepository, incomeRepository, PercentChangeCalculator(), GetUserCurrencyUseCase(userSettingsRepository),
                ),
            )
            // Gets the shared report sources and both transaction repositories, with a new
            // percent-change calculator.
            StatsTransactionsTrendViewModel::class.java -> StatsTransactionsTrendViewModel(
                savedStateHandle,
                ToggleSettingUseCase(preferencesStore.coreDataStoreRepository),
                userWalletsProvider,
                { getExpenseParentCategories() },
                { getIncomeParentCategories() },
                expenseReportSource,
                incomeReportSource,
                expenseTransactionRepository,
                incomeRepository,
                PercentChangeCalculator(),
                GetUserCurrencyUseCase(userSettingsRepository),
            )
            // The wallet trend reads the daily balance table in Room, paired with a new
            // CurrencyConverter and the user's currency.
            StatsWalletTrendViewModel::class.java -> StatsWalletTrendViewModel(
                ToggleSettingUseCase(preferencesStore.coreDataStoreRepository),
                userWalletsProvider,
                WalletTrendManager(
                    valdaToDb.dailyWalletBalanceDao, CurrencyConverter(exchangeRateRepository),
                    GetUserCurrencyUseCase(userSettingsRepository),
                ),
            )
            // Gets a new period summary builder holding the same shared report sources that are
            // also passed directly.
            StatsBreakdownViewModel::class.java -> StatsBreakdownViewModel(
                savedStateHandle,
                ToggleSettingUseCase(preferencesStore.coreDataStoreRepository),
                userWalletsProvider,
                { getExpenseParentCategories() },
                { getIncomeParentCategories() },
                periodSummaryBuilder(),
                expenseReportSource,
                incomeReportSource,
                expenseTransactionRepository,
                incomeRepository,
            )
            // Each budget screen builds its own BudgetDataManager over the shared expense
            // repository.
            BudgetsViewModel::class.java -> BudgetsViewModel(
                GetBudgetsInSelectedWorkspace(realm, budgetRepository), BudgetDataManager(expenseTransactionRepository),
            )
            // Takes only the most-used expense categories, along with the shared budget repository
            // and the shared budget result scheduler.
            AddBudgetViewModel::class.java -> AddBudgetViewModel(
                GetUserCurrencyUseCase(userSettingsRepository), getExpenseParentCategories(),
                InsertBudgetUseCase(realm, budgetRepository),
                DataStoreSource(preferencesStore.coreDataStoreRepository), ParseKeyboardTextToCurrencyBigDecimal(),
                SetFlagUseCase(preferencesStore.coreDataStoreRepository), budgetRepository, scheduleBudgetResultNotification,
                IconsSorter(application), GetMostUsedExpenseCategoriesInSelectedWorkspace(application, realm),
                DecimalSeparatorProvider(application), savedStateHandle, userWalletsProvider,
            )
            // The scheduled repositories are passed as lambdas that return the shared instances.
            BudgetViewModel::class.java -> BudgetViewModel(
                savedStateHandle, ToggleSettingUseCase(preferencesStore.coreDataStoreRepository), budgetRepository,
                BudgetDataManager(expenseTransactionRepository), { scheduledExpenseRepository }, { scheduledIncomeRepository },
            )
            // The chart list reads the Room chart cache and loads the current chart from the Realm
            // through the shared chart repository.
            ChartMainViewModel::class.java -> ChartMainViewModel(chartCacheRepository, CurrentChartLoader(realm, chartRepository))
            ChartAddViewModel::class.java -> ChartAddViewModel(
                savedStateHandle,
                getExpenseParentCategories(),
                getIncomeParentCategories(),
                chartCacheRepository,
                GetMostUsedCategoriesInSelectedWorkspace(
                    GetMostUsedExpenseCategoriesInSelectedWorkspace(application, realm),
                    GetMostUsedIncomeCategoriesInSelectedWorkspace(application, realm),
                ),
                userWalletsProvider,
            )
            // The bar info screen and the edit screen below each get their own
            // InsertChartInSelectedWorkspace, the shared chart repository and cache, and one
            // shared data manager: bar for info, pie for edit.
            BarChartInfoViewModel::class.java -> BarChartInfoViewModel(
                savedStateHandle,
                chartCacheRepository,
                GetUserCurrencyUseCase(userSettingsRepository),
                InsertChartInSelectedWorkspace(realm, chartRepository),
                chartRepository,
                DataStoreSource(preferencesStore.coreDataStoreRepository),
                SetFlagUseCase(preferencesStore.coreDataStoreRepository),
                barChartDataManager,
            )
            ChartEditViewModel::class.java -> ChartEditViewModel(
                savedStateHandle,
                chartRepository,
                chartCacheRepository,
                InsertChartInSelectedWorkspace(realm, chartRepository),
                GetUserCurrencyUseCase(userSettingsRepository),
                DataStoreSource(preferencesStore.coreDataStoreRepository),
                SetFlagUseCase(preferencesStore.coreDataStoreRepository),
                pieChartDataManager,
            )
            // Gets the screen-side NotificationSettingsRepository, its own new create-transaction
            // and advance-notification schedulers, and the shared notifiers.
            NotificationsViewModel::class.java -> NotificationsViewModel(
                notificationSettingsScreenRepository,
                dailyReminderNotifier,
                statsReminderNotifier,
                scheduleBudgetResultNotification,
                createTransactionScheduler(),
                advanceNotificationScheduler(),
            )
            // Shares billingManager with MainViewModel.
            PremiumViewModel::class.java -> PremiumViewModel(billingManager)
            // Builds a new CreateTransactionUseCase from three lambdas. The insert use cases are
            // built only when called, and the rate lambda returns the shared repository. Internal
            // notifications are read through three new repositories over the Room notification
            // tables.
            app.home.compose.HomeWidgetsViewModel::class.java -> app.home.compose.HomeWidgetsViewModel(
                GetExpensesInDatesRangeInSelectedWorkspaceUseCase(realm, expenseTransactionRepository),
                GetIncomesInDatesRangeInSelectedWorkspaceUseCase(realm, incomeRepository),
                GetTransfersInDatesRangeInSelectedWorkspaceUseCase(realm, TransferTransactionMapper(application, convertedAmountService)),
                GetAllModelsInSelectedWorkspace(realm, ExpenseModelRepository(realm, application), IncomeModelRepository(realm, application)),
                workspaceRepository,
                UserWalletRepositoryProvider(userSettingsRepository, walletRepository),
                SetSelectedWorkspaceId(realm),
                GetUserCurrencyUseCase(userSettingsRepository),
                ToggleSettingUseCase(preferencesStore.coreDataStoreRepository),
                homeWidgetsRepository,
                ReadCustomUserDataUseCase(),
                BudgetDataManager(expenseTransactionRepository),
                barChartDataManager,
                pieChartDataManager,
                billingStatusSource,
                notificationsSettingsRepository,
                dailyReminderNotifier,
                scheduleBudgetResultNotification,
                statsReminderNotifier,
                CreateTransactionUseCase(
                    { InsertExpense(userSettingsRepository, expenseTransactionRepository) },
                    { InsertIncome(userSettingsRepository, incomeRepository) },
                    { exchangeRateRepository },
                ),
                WalletBalanceProvider(walletRepository, WalletFinalBalanceRepository(realm)),
                GetInternalNotificationsUseCase(
                    ScheduledSuccessNotificationRepository(valdaToDb.notificationScheduledSuccessDao),
                    ScheduledErrorNotificationRepository(valdaToDb.notificationScheduledErrorDao),
                    ScheduledInAdvanceNotificationRepository(valdaToDb.notificationScheduledInAdvanceDao),
                ),
                {
                    // Built only when the view model calls the lambda, each time with three new
                    // repositories over the same Room tables that GetInternalNotificationsUseCase
                    // above reads.
                    DeleteInternalNotification(
                        ScheduledSuccessNotificationRepository(valdaToDb.notificationScheduledSuccessDao),
                        ScheduledErrorNotificationRepository(valdaToDb.notificationScheduledErrorDao),
                        ScheduledInAdvanceNotificationRepository(valdaToDb.notificationScheduledInAdvanceDao),
                    )
                },
            )
            // Gets DummyData, the current chart loader and the budgets use case, with its own pair
            // of model repositories for GetAllModelsInSelectedWorkspace.
            app.home.widgets.HomeWidgetsViewModel::class.java -> app.home.widgets.HomeWidgetsViewModel(
                homeWidgetsRepository,
                GetUserCurrencyUseCase(userSettingsRepository),
                DummyData(application),
                UserWalletRepositoryProvider(userSettingsRepository, walletRepository),
                CurrentChartLoader(realm, chartRepository),
                GetBudgetsInSelectedWorkspace(realm, budgetRepository),
                GetAllModelsInSelectedWorkspace(realm, ExpenseModelRepository(realm, application), IncomeModelRepository(realm, application)),
            )
            // Unlike TransactionInsertViewModel, the two model use cases and the view model each
            // get their own ExpenseModelRepository and IncomeModelRepository over the same Realm.
            // It also gets the tutorial preferences from preferencesStore.
            ModelMainViewModel::class.java -> ModelMainViewModel(
                GetAllModelExpenseUseCase(realm, ExpenseModelRepository(realm, application)),
                GetAllModelIncomeUseCase(realm, IncomeModelRepository(realm, application)),
                ExpenseModelRepository(realm, application),
                IncomeModelRepository(realm, application),
                CreateTransactionUseCase(
                    { InsertExpense(userSettingsRepository, expenseTransactionRepository) },
                    { InsertIncome(userSettingsRepository, incomeRepository) },
                    { exchangeRateRepository },
                ),
                DataStoreSource(preferencesStore.coreDataStoreRepository),
                SetFlagUseCase(preferencesStore.coreDataStoreRepository),
                preferencesStore.tutorialPreferences,
            )
            // Category and most-used lookups are lambdas that build their use case only when
            // invoked. New models are added through InsertExpenseModelInSelectedWorkspace and
            // InsertIncomeModelInSelectedWorkspace, both built over the Realm and the application.
            ModelTransactionViewModel::class.java -> ModelTransactionViewModel(
                savedStateHandle,
                DecimalSeparatorProvider(application),
                { getExpenseParentCategories() },
                { getIncomeParentCategories() },
                { GetMostUsedExpenseCategoriesInSelectedWorkspace(application, realm) },
                { GetMostUsedIncomeCategoriesInSelectedWorkspace(application, realm) },
                GetCurrenciesDisplay(CommonCurrencyRepository(application, Dispatchers.IO)),
                IconsSorter(application),
                DataStoreSource(preferencesStore.coreDataStoreRepository),
                GetUserCurrencyUseCase(userSettingsRepository),
                ParseKeyboardTextToCurrencyBigDecimal(),
                TitleValidator(),
                ExpenseModelRepository(realm, application),
                IncomeModelRepository(realm, application),
                InsertExpenseModelInSelectedWorkspace(realm, application),
                InsertIncomeModelInSelectedWorkspace(realm, application),
                userWalletsProvider,
            )
            else -> throw IllegalArgumentException("Unknown view model: ${modelClass.name}")
        }
}
