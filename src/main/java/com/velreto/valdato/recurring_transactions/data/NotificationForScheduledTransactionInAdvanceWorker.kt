/*
 * Background job that warns ahead of time about scheduled recurring transactions. It adds the
 * input day count to today's date and loads the schedules for that exact day. For each one it
 * sends a notification and stores a record whose title gives the day count and whose message holds
 * the title, amount and date in the app's locale. It then always books its next run.
 */
package com.velreto.valdato.recurring_transactions.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.velreto.valdato.R
import app.common.AmountFormatter
import app.common.DateFormatHelper
import app.common.LocaleHelper
import app.notifications.RecurringTransactionNotifier
import app.recurring2.AdvanceNotificationScheduler
import scheduling.GetScheduledTransactionsAtDate
import budget.scheduled.ScheduledRecurringExpenseTransaction
import budget.scheduled.ScheduledRecurringTransaction
import com.velreto.valdato.recurring_transactions.domain.RecurringTransactionType
import app.notification.repository.InAdvanceNotificationRepository
import app.notification.model.InAdvanceNotificationModel
import localization.ContextLanguageUtils
import java.time.LocalDate

/**
 * Like the other worker, it gets its collaborators through the constructor, so it must be built by
 * a factory that supplies them.
 */
class NotificationForScheduledTransactionInAdvanceWorker(
    appContext: Context,
    workerParams: WorkerParameters,
    private val getScheduledTransactionsAtDate: GetScheduledTransactionsAtDate,
    private val notificationsRecurringTransactionsUtils: RecurringTransactionNotifier,
    private val scheduledInAdvanceNotificationRepository: InAdvanceNotificationRepository,
    private val setNextNotificationInAdvanceForScheduledTransactions: AdvanceNotificationScheduler
) : CoroutineWorker(appContext, workerParams) {
    companion object {}

    override suspend fun doWork(): Result {
        // If the input data has no days_in_advance value, it defaults to 1; the value is widened
        // to Long for plusDays.
        val daysInAdvance = inputData.getInt("days_in_advance", 1).toLong()
        // With an input of 3, a run on day D looks up schedules for day D plus 3 only, not the
        // days in between.
        val dateTransactions = LocalDate.now().plusDays(daysInAdvance)

        val scheduled: List<ScheduledRecurringTransaction> = getScheduledTransactionsAtDate(dateTransactions)
        // Skipping the locale and formatter setup when the list is empty avoids work on days with
        // nothing due.
        if(scheduled.isNotEmpty()) {
            val localizedContext = ContextLanguageUtils.getContextForLanguage(applicationContext)
            val locale = LocaleHelper.getAppLocale(localizedContext)
            val amountFormatter = AmountFormatter.create(localizedContext)
            scheduled.forEach { stp ->
                notificationsRecurringTransactionsUtils.notifyUpcoming(stp)
                // Expenses get the expense plural and every other subtype gets the income plural.
                // The day count both picks the plural form and fills the text, so 1 gives the
                // singular form.
                val daysText = when(stp) {
                    is ScheduledRecurringExpenseTransaction -> {
                        localizedContext.resources.getQuantityString(
                                R.plurals.recurring_notification_expense_will_execute,
                                daysInAdvance.toInt(),
                                daysInAdvance
                            )
                    }
                    else -> {
                        localizedContext.resources.getQuantityString(
                                R.plurals.recurring_notification_income_will_execute,
                                daysInAdvance.toInt(),
                                daysInAdvance
                            )
                    }
                }
                // The amount and the schedule's own date are formatted with the localized context
                // and app locale, so the message matches the language of the title.
                val transactionAmount = amountFormatter.format(stp.transactionAmount)
                val transactionDate  = DateFormatHelper.forLocale(
                    stp.date,
                    locale = locale
                ).format(localizedContext)
                // The stored date is today, the day of the warning, while the transaction date
                // only appears in the message. If the schedule has no recurringTransaction, both
                // the type and the id are stored as null.
                scheduledInAdvanceNotificationRepository.insert(model = InAdvanceNotificationModel(
                    id = null,
                    date = LocalDate.now(),
                    title = daysText,
                    message = localizedContext.getString(
                        R.string.recurring_scheduled_transaction_notification,
                        stp.title,
                        transactionAmount,
                        transactionDate
                    ),
                    recurringTransactionType = stp.recurringTransaction?.let { RecurringTransactionType.fromRecurringTransaction(it) },
                    recurringTransactionId = stp.recurringTransaction?.id
                ))
            }
        }

        // Runs after the whole loop, even when nothing was found; an exception inside the loop
        // skips it.
        setNextNotificationInAdvanceForScheduledTransactions.scheduleNotification()
        return Result.success()
    }
}
