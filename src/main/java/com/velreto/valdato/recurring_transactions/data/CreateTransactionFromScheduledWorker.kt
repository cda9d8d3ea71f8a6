/*
 * Background job that applies due scheduled recurring expenses and incomes, then records
 * notifications about the outcome. If a user is signed in, it waits a random 10 to 20 seconds and
 * pulls server changes into the Realm database. It then reads the schedules due as of today and
 * sends each one to the expense or income processor, based on its subtype. A Processed outcome
 * produces a due notification and a success record with the formatted amount, while Skipped
 * produces an error record and an overdue notification. After the loop it books the next run and,
 * for a signed-in user, uploads local changes.
 */
package com.velreto.valdato.recurring_transactions.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.velreto.valdato.R
import app.common.AmountFormatter
import app.common.AppHolder
import app.notifications.RecurringTransactionNotifier
import app.recurring2.CreateTransactionScheduler
import scheduling.GetScheduledTransactionUpToDate
import app.scheduling.ProcessOutcome as ProcessResult
import app.scheduling.ScheduledExpenseProcessor
import app.scheduling.ScheduledIncomeProcessor
import budget.scheduled.ScheduledRecurringExpenseTransaction
import budget.scheduled.ScheduledRecurringIncomeTransaction
import budget.scheduled.ScheduledRecurringTransaction
import com.velreto.valdato.recurring_scheduled_transaction.domain.ScheduledTransactionType
import app.notification.repository.ErrorNotificationRepository
import app.notification.repository.SuccessNotificationRepository
import app.notification.model.ErrorNotificationModel
import app.notification.model.RecurringSchedule
import syncsession.SyncSessionProvider
import localization.ContextLanguageUtils
import java.time.LocalDate
import kotlin.random.Random
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import database.RealmDatabase

/**
 * All collaborators are passed in through the constructor, so the worker must be built by a
 * factory that supplies them rather than by the default WorkManager reflection.
 */
class CreateTransactionFromScheduledWorker(
    appContext: Context,
    workerParams: WorkerParameters,
    private val getScheduledTransactionUpToDate: GetScheduledTransactionUpToDate,
    private val processScheduledExpenseTransaction: ScheduledExpenseProcessor,
    private val processScheduledIncomeTransaction: ScheduledIncomeProcessor,
    private val setNextInsertForRecurringTransactions: CreateTransactionScheduler,
    private val notificationsRecurringTransactionsUtils: RecurringTransactionNotifier,
    private val scheduledSuccessNotificationRepository: SuccessNotificationRepository,
    private val scheduledErrorNotificationRepository: ErrorNotificationRepository,
    private val realm: RealmDatabase
): CoroutineWorker(appContext, workerParams) {
    companion object

    /**
     * Runs the expense processor once and turns its outcome into user-visible records. An
     * exception from the processor or from either repository propagates to doWork and stops the
     * loop there.
     */
    private suspend fun processExpense(
        scheduledExpense: ScheduledRecurringExpenseTransaction
    ) {
        // The context is resolved on every call so that titles, messages and amount formatting
        // follow the app's chosen language rather than the system one.
        val localizedContext = ContextLanguageUtils.getContextForLanguage(applicationContext)
        val amountFormatter = AmountFormatter.create(localizedContext)
        when (processScheduledExpenseTransaction.process(scheduledExpense)) {
            // On success the notification goes out first and is then stored, with the message
            // built as title, colon and the amount formatted for the current locale.
            ProcessResult.Processed -> {
                notificationsRecurringTransactionsUtils.notifyDue(scheduledExpense)
                scheduledSuccessNotificationRepository.insert(
                    RecurringSchedule(
                        id = null,
                        date = LocalDate.now(),
                        title = localizedContext.getString(R.string.expense),
                        message = "${scheduledExpense.title}: "
                                + amountFormatter
                            .format(scheduledExpense.transactionAmount)
                    )
                )

            }
            // Skipped stores an error record keyed by the expense id and type so it can be traced
            // back to its schedule, then raises an overdue notification.
            ProcessResult.Skipped -> {
                scheduledErrorNotificationRepository.insert(
                    ErrorNotificationModel(
                        id = null,
                        title = localizedContext.getString(
                            R.string.recurring_expense_failed
                        ),
                        message = localizedContext.getString(
                            R.string.recurring_operation_not_executed_because_of_error,
                            scheduledExpense.title
                        ),
                        date = LocalDate.now(),
                        transactionType = ScheduledTransactionType.Expense,
                        transactionId = scheduledExpense.id
                    )
                )
                // An overdue notification is raised only in this Skipped branch, after the error
                // record has been inserted.
                notificationsRecurringTransactionsUtils.notifyOverdue(scheduledExpense)
            }
        }
    }

    /**
     * Same flow as processExpense but uses the income processor, the income strings and
     * ScheduledTransactionType.Income.
     */
    private suspend fun processIncome(
        scheduledIncome: ScheduledRecurringIncomeTransaction
    ) {
        val localizedContext = ContextLanguageUtils.getContextForLanguage(applicationContext)
        val amountFormatter = AmountFormatter.create(localizedContext)
        when (processScheduledIncomeTransaction.process(scheduledIncome)) {
            ProcessResult.Processed -> {
                notificationsRecurringTransactionsUtils.notifyDue(scheduledIncome)
                scheduledSuccessNotificationRepository.insert(
                    RecurringSchedule(
                        id = null,
                        date = LocalDate.now(),
                        title = localizedContext.getString(R.string.income),
                        message = "${scheduledIncome.title}: "
                                + amountFormatter
                            .format(scheduledIncome.transactionAmount)
                    )
                )
            }
            ProcessResult.Skipped -> {
                scheduledErrorNotificationRepository.insert(
                    ErrorNotificationModel(
                        id = null,
                        title = localizedContext.getString(
                            R.string.recurring_income_failed
                        ),
                        message = localizedContext.getString(
                            R.string.recurring_operation_not_executed_because_of_error,
                            scheduledIncome.title
                        ),
                        date = LocalDate.now(),
                        transactionType = ScheduledTransactionType.Income,
                        transactionId = scheduledIncome.id
                    )
                )
                notificationsRecurringTransactionsUtils.notifyOverdue(scheduledIncome)
            }
        }
    }

    /**
     * Both exits return success; exceptions are not caught here, so a failure in sync, the query
     * or any processor ends the run without booking the next one.
     */
    override suspend fun doWork(): Result {
        // 1) Случайная задержка перед синхронизацией
        if (AppHolder.app.currentUser != null) {
            // Random.nextLong excludes the upper bound, so the wait is between 10000 and 19999 ms.
            delay(Random.nextLong(10_000L, 20_000L))
            // The download happens before the schedule query, so anything it brings in is part of
            // that read; the call is limited to 30 seconds.
            SyncSessionProvider
                .sessionFor(realm)
                .downloadAllServerChanges(30.seconds)
        }

        // 2) Обрабатываем запланированные транзакции по сегодняшнюю дату
        val scheduled: List<ScheduledRecurringTransaction> = getScheduledTransactionUpToDate(LocalDate.now())

        // Items are processed one at a time in list order, and any subtype other than these two is
        // passed over.
        scheduled.forEach { stp ->
            when (stp) {
                is ScheduledRecurringExpenseTransaction -> processExpense(scheduledExpense = stp)
                is ScheduledRecurringIncomeTransaction -> processIncome(scheduledIncome = stp)
            }
        }

        // The next run is booked whether or not the list was empty, but only if no earlier step
        // threw.
        setNextInsertForRecurringTransactions.scheduleNextTransaction()

        // 3) Если пользователь не аутентифицирован, выходим
        if (AppHolder.app.currentUser == null) return Result.success()

        // 4) Ждём синхронизации сессии
        SyncSessionProvider
            .sessionFor(realm)
            .uploadAllLocalChanges(30.seconds)

        // The upload runs after local processing, so new transactions and notification records are
        // included; it is limited to 30 seconds.
        return Result.success()
    }
}
