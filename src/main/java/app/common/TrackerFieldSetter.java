/*
 * Static setters that assign the dependency fields of a ValdaTo application instance directly, one
 * field per method. There are eight fields: the repository, the coroutine scope, four notifiers,
 * the preferences store and the WorkManager WorkerFactory. No setter checks its argument, so a
 * null is stored as given.
 */
package app.common;

import com.velreto.valdato.ValdaTo;

import app.notifications.BudgetResultNotifier;
import app.notifications.DailyReminderNotifier;
import app.notifications.RecurringTransactionNotifier;
import app.notifications.StatsReminderNotifier;

import androidx.work.WorkerFactory;
import prefs.PreferencesStore;
import data.Repository;
import kotlinx.coroutines.CoroutineScope;

/**
 * Each setter only writes a field, so the fields must be visible from this package and the calls
 * can come in any order.
 */
public abstract class TrackerFieldSetter {

    public static void setRepository(final ValdaTo thiz, Repository repository) {
        thiz.repository = repository;
    }

    /**
     * The scope is stored as passed; this class neither creates nor cancels it.
     */
    public static void setScope(final ValdaTo thiz, CoroutineScope scope) {
        thiz.scope = scope;
    }

    public static void setStatsReminderNotifier(final ValdaTo thiz,
                                                StatsReminderNotifier statsReminderNotifier) {
        thiz.statsReminderNotifier = statsReminderNotifier;
    }

    public static void setBudgetResultNotifier(final ValdaTo thiz,
                                               BudgetResultNotifier budgetResultNotifier) {
        thiz.budgetResultNotifier = budgetResultNotifier;
    }

    public static void setRecurringTransactionNotifier(final ValdaTo thiz,
                                                       RecurringTransactionNotifier recurringTransactionNotifier) {
        thiz.recurringTransactionNotifier = recurringTransactionNotifier;
    }

    public static void setDailyReminderNotifier(final ValdaTo thiz,
                                                DailyReminderNotifier dailyReminderNotifier) {
        thiz.dailyReminderNotifier = dailyReminderNotifier;
    }

    public static void setPreferencesStore(final ValdaTo thiz, PreferencesStore preferencesStore) {
        thiz.preferencesStore = preferencesStore;
    }

    /**
     * The WorkerFactory is stored here; this class does not register it with WorkManager.
     */
    public static void setWorkerFactory(final ValdaTo thiz, WorkerFactory workerFactory) {
        thiz.workerFactory = workerFactory;
    }
}
