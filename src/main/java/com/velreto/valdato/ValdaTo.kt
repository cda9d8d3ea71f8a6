/*
 * Application class that, on start, creates the four notification channels and then, in a
 * coroutine, reschedules the daily reminder and the monthly stats reminder from their stored
 * times. It also gives WorkManager a configuration built around the injected worker factory. Every
 * lateinit field must be set by the time super.onCreate returns, because onCreate uses them right
 * after.
 */
package com.velreto.valdato

import app.common.BaseApplication
import androidx.work.Configuration
import androidx.work.WorkerFactory
import app.notifications.BudgetResultNotifier
import app.notifications.DailyReminderNotifier
import app.notifications.RecurringTransactionNotifier
import app.notifications.StatsReminderNotifier
import data.Repository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import prefs.PreferencesStore
import java.time.LocalTime

open class ValdaTo : BaseApplication(), Configuration.Provider {

    lateinit var repository: Repository
    lateinit var scope: CoroutineScope
    lateinit var statsReminderNotifier: StatsReminderNotifier
    lateinit var budgetResultNotifier: BudgetResultNotifier
    lateinit var recurringTransactionNotifier: RecurringTransactionNotifier
    lateinit var dailyReminderNotifier: DailyReminderNotifier
    lateinit var preferencesStore: PreferencesStore
    lateinit var workerFactory: WorkerFactory

    /**
     * WorkManager reads this when it needs it, so workerFactory must already be set whenever
     * WorkManager first asks for its configuration.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun onCreate() {
        super.onCreate()
        // Channels are created before any reminder is scheduled, so later notifications have a
        // channel to post to.
        dailyReminderNotifier.createChannel()
        statsReminderNotifier.createChannel()
        budgetResultNotifier.createChannel()
        recurringTransactionNotifier.createChannel()
        val reminderPreferences = preferencesStore.reminderPreferences
        scope.launch {
            // Each reminder is scheduled only if its own notifier reports notifications as
            // enabled. The stored time string is parsed as an ISO local time such as "20:30", and
            // a malformed value throws DateTimeParseException inside the coroutine.
            if (dailyReminderNotifier.areNotificationsEnabled()) {
                dailyReminderNotifier.scheduleDailyReminder(LocalTime.parse(reminderPreferences.dailyReminderTime.first()))
            }
            if (statsReminderNotifier.areNotificationsEnabled()) {
                statsReminderNotifier.scheduleStatsReminder(
                    LocalTime.parse(reminderPreferences.monthlyStatsReminderTime.first())
                )
            }
        }
    }
}
