/*
 * Every object it hands out comes from the one AppModule passed to the Builder, so the
 * application, the activities and the accessors share the same preference stores and notifiers.
 * The application's fields are set through TrackerFieldSetter, MainActivity's through
 * MainActivityBinder, and OnBoardingActivity's by direct assignment. build() must come after
 * appModule(), or it throws IllegalStateException.
 */
package app.common

import app.notifications.SettingsDataStore
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.velreto.valdato.MainActivity
import com.velreto.valdato.ValdaTo
import com.velreto.valdato.on_boarding.presentation.OnBoardingActivity
import components.ViewModelComponents
import app.datastore.MainDataStoreRepository
import modules.AppModule
import tutorial.prefs.TutorialPreferences
import ui.ConsentManager
import ui.ReviewRequester

/**
 * The app's component, written by hand in the shape Dagger would generate: it injects the application and the
 * activities from [AppModule], and creates the view models, also for hiltViewModel() through [viewModelComponents].
 */
class DaggerAppComponent private constructor(
    private val appModule: AppModule,
) : AppComponent(), ValdaToInjector, ViewModelProvider.Factory {

    /**
     * Uses the same class list and factory method as create, so both paths build view models the
     * same way.
     */
    val viewModelComponents = ViewModelComponents(appModule.viewModelClasses, appModule::createViewModel)

    override fun inject(application: ValdaTo) {
        TrackerFieldSetter.setScope(application, appModule.scope)
        TrackerFieldSetter.setRepository(application, appModule.repository)
        TrackerFieldSetter.setPreferencesStore(application, appModule.preferencesStore)
        TrackerFieldSetter.setDailyReminderNotifier(application, appModule.dailyReminderNotifier)
        TrackerFieldSetter.setStatsReminderNotifier(application, appModule.statsReminderNotifier)
        TrackerFieldSetter.setBudgetResultNotifier(application, appModule.budgetResultNotifier)
        TrackerFieldSetter.setRecurringTransactionNotifier(application, appModule.recurringTransactionNotifier)
        TrackerFieldSetter.setWorkerFactory(application, appModule.workerFactory)
    }

    /**
     * Each call builds a new ConsentManager and ReviewRequester around the given activity, so a
     * recreated activity never reuses the old one's helpers.
     */
    override fun inject(activity: MainActivity) {
        MainActivityBinder.setConsentManager(activity, ConsentManager(activity))
        MainActivityBinder.setReviewRequester(activity, ReviewRequester(activity, activity))
    }

    override fun inject(activity: OnBoardingActivity) {
        activity.settingsDataStore = appModule.preferencesStore.settingsDataStore
    }

    fun tutorialPreferences(): TutorialPreferences = appModule.preferencesStore.tutorialPreferences

    fun settingsDataStore(): SettingsDataStore = appModule.preferencesStore.settingsDataStore

    fun mainDataStoreRepository(): MainDataStoreRepository = appModule.mainDataStoreRepository

    /**
     * The SavedStateHandle comes from the creation extras, and the cast relies on createViewModel
     * returning an instance of modelClass; otherwise the ClassCastException surfaces where the
     * caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
        appModule.createViewModel(modelClass, extras.createSavedStateHandle()) as T

    class Builder {
        private var appModule: AppModule? = null

        fun appModule(appModule: AppModule): Builder = apply { this.appModule = appModule }

        fun build(): DaggerAppComponent = DaggerAppComponent(checkNotNull(appModule) { "AppModule must be set" })
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
