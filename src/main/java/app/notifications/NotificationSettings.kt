package app.notifications

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import java.time.LocalTime
import java.time.format.DateTimeFormatter

val Context.notificationsDataStore: DataStore<Preferences> by preferencesDataStore(name = "notifications_preferences")

private val formatter = DateTimeFormatter.ISO_TIME

/**
 * Default daily reminder time
 */
val defaultDailyReminderTime: String = formatter.format(
    LocalTime.of(19, 0)
) // 19:00 / 7:00 pm

/**
 * Default monthly stats reminder time
 */
val defaultMonthlyStatsReminderTime: String = formatter.format(
    LocalTime.of(15, 0)
) // 15:00 / 3:00 pm

/**
 * Default budget result reminder time
 */
val defaultBudgetResultReminderTime: String = formatter.format(
    LocalTime.of(15, 0)
) // 15:00 / 3:00 pm

/**
 * Default scheduled transaction at day reminder time
 */
val defaultScheduledTransactionAtDayTime: String = formatter.format(
    LocalTime.of(8, 0)
) // 08:00 / 8:00 am

/**
 * Default scheduled transaction advance reminder time
 */
val defaultScheduledTransactionAdvanceTime: String = formatter.format(
    LocalTime.of(8, 0)
) // 08:00 / 8:00 am
