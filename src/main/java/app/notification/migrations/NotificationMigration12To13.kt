/*
 * Moves the notification database from schema 12 to 13 by adding three tables for scheduled
 * notifications: successes, errors and in-advance notices.
 */
package app.notification.migrations

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Room runs this only when opening a version 12 database that is built for version 13.
 */
class NotificationMigration12To13 : Migration(12, 13) {
    override fun migrate(connection: SQLiteConnection) {
        // IF NOT EXISTS lets the upgrade succeed even when a table is already present.
        connection.execSQL(
            sql = "CREATE TABLE IF NOT EXISTS `notification_scheduled_success`" +
                    " (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` INTEGER NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL)"
        )

        // Error rows also record which transaction failed, by type and id, and neither may be
        // null.
        connection.execSQL(
            sql = "CREATE TABLE IF NOT EXISTS `notification_scheduled_error`" +
                    " (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` INTEGER NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL," +
                    " `transaction_type` TEXT NOT NULL, `transaction_id` TEXT NOT NULL)"
        )

        connection.execSQL(
            sql = "CREATE TABLE IF NOT EXISTS `notification_scheduled_in_advance`" +
                    " (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` INTEGER NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL)"
        )
    }
}
