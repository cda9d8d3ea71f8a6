/*
 * Holds the table and index statements that both Room migrations run. Every statement uses IF NOT
 * EXISTS, so objects already present are skipped and running it again changes nothing. An existing
 * table is left as it is even if its columns differ.
 */
package migration

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Statements run in order, so each table exists before its indexes are made.
 */
internal fun createMissingTables(connection: SQLiteConnection) {
    // One row per base and currency pair; the rate is a REAL and lastUpdate an integer.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `exchange_rate` (`base` TEXT NOT NULL, `currency` TEXT NOT NULL, `exchangeRate` REAL NOT NULL, `lastUpdate` INTEGER NOT NULL, PRIMARY KEY(`base`, `currency`))")
    // One balance per wallet, kept as TEXT along with its currency code.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `wallets_balance` (`walletId` TEXT NOT NULL, `balance` TEXT NOT NULL, `currencyCode` TEXT NOT NULL, PRIMARY KEY(`walletId`))")
    // One row per wallet per epochDay; the two indexes below serve lookups by either column alone.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `daily_wallet_balance` (`walletId` TEXT NOT NULL, `currencyCode` TEXT NOT NULL, `epochDay` INTEGER NOT NULL, `amount` TEXT NOT NULL, PRIMARY KEY(`walletId`, `epochDay`))")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_daily_wallet_balance_walletId` ON `daily_wallet_balance` (`walletId`)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_daily_wallet_balance_epochDay` ON `daily_wallet_balance` (`epochDay`)")
    // Parent table of the chart caches; ids are assigned by AUTOINCREMENT.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `chart_cache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `chartType` TEXT NOT NULL, `chartContent` TEXT NOT NULL, `groupingTime` TEXT NOT NULL)")
    // Links a cache to wallets; with SQLite foreign keys on, deleting a chart_cache row removes
    // its links.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `chart_wallet_cache` (`chartCacheId` INTEGER NOT NULL, `walletId` TEXT NOT NULL, PRIMARY KEY(`chartCacheId`, `walletId`), FOREIGN KEY(`chartCacheId`) REFERENCES `chart_cache`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_chart_wallet_cache_chartCacheId` ON `chart_wallet_cache` (`chartCacheId`)")
    // Links a cache to categories, cascading on delete like the wallet links.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `chart_category_cache` (`chartCacheId` INTEGER NOT NULL, `categoryId` TEXT NOT NULL, PRIMARY KEY(`chartCacheId`, `categoryId`), FOREIGN KEY(`chartCacheId`) REFERENCES `chart_cache`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_chart_category_cache_chartCacheId` ON `chart_category_cache` (`chartCacheId`)")
    // The primary key keeps each photo name at most once.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `photo_to_delete` (`photo_name` TEXT NOT NULL, PRIMARY KEY(`photo_name`))")
    // All three notification tables share id, date, title and message columns.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `notification_scheduled_success` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` INTEGER NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL)")
    // Error rows also require the type and id of a transaction.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `notification_scheduled_error` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` INTEGER NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL, `transaction_type` TEXT NOT NULL, `transaction_id` TEXT NOT NULL)")
    // In-advance rows may leave their recurring-transaction type and id null.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `notification_scheduled_in_advance` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` INTEGER NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL, `recurring_transaction_type` TEXT, `recurring_transaction_id` TEXT)")
}
