package com.velreto.valdato.recurring_transactions.data.db.mapper

/** The recurrence kinds that TransactionRecurrenceDb.recurrenceType stores by name. */
enum class TransactionRecurrenceType {
    DAILY,
    WEEKLY,
    MONTHLY,
    YEARLY,
}
