/*
 * Room database holding the app's local caches and bookkeeping tables: chart caches, daily and
 * current wallet balances, exchange rates, photos queued for deletion and scheduled-notification
 * records. Each abstract property hands out the data access object for one of these areas. The
 * companion builds the database from a context under a fixed file name. It registers two
 * notification migrations that Room runs when it opens a file with an older schema.
 */
package com.velreto.valdato.core.data.local.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import chart.cache.dao.ChartCacheDao
import chartcache.AccountChartCacheDao
import chartcache.CategoryChartCacheDao
import chartcache.TransactionChartCacheDao
import notification.scheduled.dao.ErrorNotificationDao
import notification.scheduled.dao.InAdvanceNotificationDao
import notification.scheduled.dao.NotificationScheduledSuccessDao
import app.exchangerate.ExchangeRateDao
import wallet.balance.DailyWalletBalanceDao
import wallet.balance.WalletBalanceDao
import com.velreto.valdato.photo.data.PhotoToDeleteDao
import app.notification.migrations.NotificationMigration12To13
import app.notification.migrations.NotificationMigration13To14

abstract class ValdaToDb: RoomDatabase() {
    abstract val transactionChartCacheDao: TransactionChartCacheDao
    abstract val accountChartCacheDao: AccountChartCacheDao
    abstract val categoryChartCacheDao: CategoryChartCacheDao
    abstract val chartCacheDao: ChartCacheDao
    abstract val dailyWalletBalanceDao: DailyWalletBalanceDao
    abstract val exchangeRateDao: ExchangeRateDao
    abstract val photoToDeleteDao: PhotoToDeleteDao
    abstract val notificationScheduledErrorDao: ErrorNotificationDao
    abstract val notificationScheduledInAdvanceDao: InAdvanceNotificationDao
    abstract val notificationScheduledSuccessDao: NotificationScheduledSuccessDao
    abstract val walletBalanceDao: WalletBalanceDao

    companion object {
        /**
         * Room uses this as the database file name, so changing it makes the app open a new, empty
         * database and leave the old data behind.
         */
        const val NAME = "valdato_database"

        /**
         * Each call builds a separate database object on the same file. Opening an older schema
         * that these migrations cannot bring up to date fails at open time, because no destructive
         * fallback is configured.
         */
        fun create(context: Context): ValdaToDb =
            Room.databaseBuilder(context, ValdaToDb::class.java, NAME)
                .addMigrations(NotificationMigration12To13(), NotificationMigration13To14()).build()
    }
}
