/*
 * Names the two states a scheduled transaction can take.
 */
package com.velreto.valdato.recurring_scheduled_transaction.domain

enum class ScheduledTransactionState {
    Scheduled,
    WalletError,
}
