/*
 * Reverses that mapping: the date becomes an epoch-day count, and the optional type enum is stored
 * by its constant name, with null staying null.
 */
package app.mapping.dto

import notifications.ScheduledInAdvanceNotificationDb
import app.notification.model.InAdvanceNotificationModel

fun InAdvanceNotificationModel.toRecurringTransactionDto(): ScheduledInAdvanceNotificationDb {
   return ScheduledInAdvanceNotificationDb(
       id = id,
       date = date.toEpochDay(),
       title = title,
       message = message,
       recurringTransactionType = recurringTransactionType?.name,
       recurringTransactionId = recurringTransactionId
   )
}
