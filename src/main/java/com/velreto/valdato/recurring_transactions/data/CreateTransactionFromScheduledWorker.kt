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
import scheduling.ProcessResult
import app.scheduling.ScheduledExpenseProcessor
import app.scheduling.ScheduledIncomeProcessor
import budget.scheduled.ScheduledRecurringExpenseTransaction
import budget.scheduled.ScheduledRecurringIncomeTransaction
import budget.scheduled.ScheduledRecurringTransaction
import com.velreto.valdato.recurring_scheduled_transaction.domain.ScheduledTransactionType
import repository.ErrorNotificationRepository
import repository.SuccessNotificationRepository
import model.ErrorNotificationModel
import model.RecurringSchedule
import syncsession.SyncSessionProvider
import localization.ContextLanguageUtils
import java.time.LocalDate
import kotlin.random.Random
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import database.RealmDatabase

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

    private suspend fun processExpense(
        scheduledExpense: ScheduledRecurringExpenseTransaction
    ) {
        val localizedContext = ContextLanguageUtils.getContextForLanguage(applicationContext)
        val amountFormatter = AmountFormatter.create(localizedContext)
        when (processScheduledExpenseTransaction(scheduledExpense)) {
            ProcessResult.Success -> {
                notificationsRecurringTransactionsUtils.notifyDue(scheduledExpense)
                scheduledSuccessNotificationRepository.insert(
                    RecurringSchedule(
                        id = null,
                        createDate = LocalDate.now(),
                        title = localizedContext.getString(R.string.expense),
                        description = "${scheduledExpense.title}: "
                                + amountFormatter
                            .format(scheduledExpense.transactionAmount)
                    )
                )

            }
            ProcessResult.Failure -> {
                scheduledErrorNotificationRepository.insert(
                    ErrorNotificationModel(
                        id = null,
                        operationTitle = localizedContext.getString(
                            R.string.recurring_expense_failed
                        ),
                        operationMessage = localizedContext.getString(
                            R.string.recurring_operation_not_executed_because_of_error,
                            scheduledExpense.title
                        ),
                        createDatetime = LocalDate.now(),
                        transactionType = ScheduledTransactionType.Expense,
                        scheduledTransactionId = scheduledExpense.id
                    )
                )
                notificationsRecurringTransactionsUtils.notifyOverdue(scheduledExpense)
            }
        }
    }

    private suspend fun processIncome(
        scheduledIncome: ScheduledRecurringIncomeTransaction
    ) {
        val localizedContext = ContextLanguageUtils.getContextForLanguage(applicationContext)
        val amountFormatter = AmountFormatter.create(localizedContext)
        when (processScheduledIncomeTransaction(scheduledIncome)) {
            ProcessResult.Success -> {
                notificationsRecurringTransactionsUtils.notifyDue(scheduledIncome)
                scheduledSuccessNotificationRepository.insert(
                    RecurringSchedule(
                        id = null,
                        createDate = LocalDate.now(),
                        title = localizedContext.getString(R.string.income),
                        description = "${scheduledIncome.title}: "
                                + amountFormatter
                            .format(scheduledIncome.transactionAmount)
                    )
                )
            }
            ProcessResult.Failure -> {
                scheduledErrorNotificationRepository.insert(
                    ErrorNotificationModel(
                        id = null,
                        operationTitle = localizedContext.getString(
                            R.string.recurring_income_failed
                        ),
                        operationMessage = localizedContext.getString(
                            R.string.recurring_operation_not_executed_because_of_error,
                            scheduledIncome.title
                        ),
                        createDatetime = LocalDate.now(),
                        transactionType = ScheduledTransactionType.Income,
                        scheduledTransactionId = scheduledIncome.id
                    )
                )
                notificationsRecurringTransactionsUtils.notifyOverdue(scheduledIncome)
            }
        }
    }

    override suspend fun doWork(): Result {
        // 1) Случайная задержка перед синхронизацией
        if (AppHolder.app.currentUser != null) {
            delay(Random.nextLong(10_000L, 20_000L))
            SyncSessionProvider
                .sessionFor(realm)
                .downloadAllServerChanges(30.seconds)
        }

        // 2) Обрабатываем запланированные транзакции по сегодняшнюю дату
        val scheduled: List<ScheduledRecurringTransaction> = getScheduledTransactionUpToDate(LocalDate.now())

        scheduled.forEach { stp ->
            when (stp) {
                is ScheduledRecurringExpenseTransaction -> processExpense(scheduledExpense = stp)
                is ScheduledRecurringIncomeTransaction -> processIncome(scheduledIncome = stp)
            }
        }

        setNextInsertForRecurringTransactions()

        // 3) Если пользователь не аутентифицирован, выходим
        if (AppHolder.app.currentUser == null) return Result.success()

        // 4) Ждём синхронизации сессии
        SyncSessionProvider
            .sessionFor(realm)
            .uploadAllLocalChanges(30.seconds)

        return Result.success()
    }
}
