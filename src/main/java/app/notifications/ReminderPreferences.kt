/*
 * Reads and writes notification timing settings in a Preferences DataStore: five times stored as
 * strings and one day count stored as an int. Each setting is exposed as a Flow built from its key
 * and a fallback value. Each setter suspends while it writes its single key.
 */
package app.notifications

import android.content.Context
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.common.intPreferenceFlow
import app.common.preferenceFlow
import app.common.setIntPreference
import app.common.setStringPreference
import kotlinx.coroutines.flow.Flow

class ReminderPreferences(context: Context) {

    /**
     * All flows and setters go through this one store and reach values only by the keys declared
     * in the companion object.
     */
    private val dataStore = context.notificationsDataStore

    /**
     * Times are kept as plain strings and are not parsed here, so whoever writes a value decides
     * its format.
     */
    val dailyReminderTime: Flow<String> = dataStore.preferenceFlow(
        dailyReminderTimeKey,
        defaultDailyReminderTime
    )

    val monthlyStatsReminderTime: Flow<String> = dataStore.preferenceFlow(
        monthlyStatsReminderTimeKey,
        defaultMonthlyStatsReminderTime
    )

    val budgetResultReminderTime: Flow<String> = dataStore.preferenceFlow(
        budgetResultReminderTimeKey,
        defaultBudgetResultReminderTime
    )

    val scheduledTransactionAtDayTime: Flow<String> = dataStore.preferenceFlow(
        scheduledTransactionAtDayTimeKey,
        defaultScheduledTransactionAtDayTime
    )

    val scheduledTransactionAdvanceTime: Flow<String> = dataStore.preferenceFlow(
        scheduledTransactionAdvanceTimeKey,
        defaultScheduledTransactionAdvanceTime
    )

    /**
     * Uses 1 as the fallback day count; setScheduledTransactionAdvanceDays stores any int without
     * a range check.
     */
    val scheduledTransactionAdvanceDays: Flow<Int> = dataStore.intPreferenceFlow(
        scheduledTransactionAdvanceDaysKey,
        1
    )

    suspend fun setDailyReminderTime(time: String) {
        dataStore.setStringPreference(dailyReminderTimeKey, time)
    }

    suspend fun setMonthlyStatsReminderTime(time: String) {
        dataStore.setStringPreference(monthlyStatsReminderTimeKey, time)
    }

    suspend fun setBudgetResultReminderTime(time: String) {
        dataStore.setStringPreference(budgetResultReminderTimeKey, time)
    }

    suspend fun setScheduledTransactionAtDayTime(time: String) {
        dataStore.setStringPreference(scheduledTransactionAtDayTimeKey, time)
    }

    suspend fun setScheduledTransactionAdvanceTime(time: String) {
        dataStore.setStringPreference(scheduledTransactionAdvanceTimeKey, time)
    }

    suspend fun setScheduledTransactionAdvanceDays(days: Int) {
        dataStore.setIntPreference(scheduledTransactionAdvanceDaysKey, days)
    }

    /**
     * These key names are the identifiers the values are stored under, so renaming one leaves any
     * value saved under the old name unreachable.
     */
    private companion object {
        val dailyReminderTimeKey = stringPreferencesKey("daily_reminder_time")
        val monthlyStatsReminderTimeKey = stringPreferencesKey("monthly_stats_reminder_time")
        val budgetResultReminderTimeKey = stringPreferencesKey("budget_result_reminder_time")
        val scheduledTransactionAtDayTimeKey = stringPreferencesKey("scheduled_transaction_at_day_time")
        val scheduledTransactionAdvanceTimeKey = stringPreferencesKey("scheduled_transaction_advance_time")
        val scheduledTransactionAdvanceDaysKey = intPreferencesKey("scheduled_transaction_advance_days")
    }
}
