/*
 * Immutable value of the screen's reminder times and advance-day count; every field has a default,
 * so NotificationScreenState() takes no arguments.
 */
package notifications2

import java.time.LocalTime

data class NotificationScreenState(
  val dailyReminderTime: LocalTime = LocalTime.of(19, 0),
  val monthlyStatsReminderTime: LocalTime = LocalTime.of(15, 0),
  val budgetResultReminderTime: LocalTime = LocalTime.of(15, 0),
  val scheduledTransactionAtDayTime: LocalTime = LocalTime.of(8, 0),
  val scheduledTransactionAdvanceTime: LocalTime = LocalTime.of(8, 0),
  val scheduledTransactionAdvanceDays: Int = 1,
)
