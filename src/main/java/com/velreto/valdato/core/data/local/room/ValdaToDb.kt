package com.velreto.valdato.core.data.local.room

import androidx.room.RoomDatabase
import chart.cache.dao.AccountDao
import chart.cache.dao.CategoryDao
import chart.cache.dao.ChartCacheDaoBase
import chart.cache.dao.TransactionDao
import notification.scheduled.dao.ErrorNotificationDao
import notification.scheduled.dao.InAdvanceNotificationDao
import notification.scheduled.dao.NotificationScheduledSuccessDao
import app.exchangerate.ExchangeRateDao
import wallet.balance.DailyWalletBalanceDao
import wallet.balance.WalletBalanceDao
import photo.PhotoToDeleteDao

abstract class ValdaToDb: RoomDatabase() {
    abstract val transactionDao: TransactionDao
    abstract val accountDao: AccountDao
    abstract val categoryDao: CategoryDao
    abstract val budgetDao: ChartCacheDaoBase
    abstract val goalDao: DailyWalletBalanceDao
    abstract val recurringDao: ExchangeRateDao
    abstract val reminderDao: PhotoToDeleteDao
    abstract val syncDao: ErrorNotificationDao
    abstract val userDao: InAdvanceNotificationDao
    abstract val settingsDao: NotificationScheduledSuccessDao
    abstract val exportDao: WalletBalanceDao
}
