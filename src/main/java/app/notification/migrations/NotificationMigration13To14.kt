/*
 * Moves the notification database from schema 13 to 14 by adding two optional
 * recurring-transaction columns to the in-advance table created by the 12-to-13 step.
 */
package app.notification.migrations

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class NotificationMigration13To14 : Migration(13, 14) {
    override fun migrate(connection: SQLiteConnection) {
        // SQLite adds one column per ALTER TABLE, and existing rows get NULL.
        connection.execSQL(
            sql = "ALTER TABLE `notification_scheduled_in_advance`" +
                    " ADD COLUMN `recurring_transaction_type` TEXT DEFAULT NULL"
        )

        connection.execSQL(
            sql = "ALTER TABLE `notification_scheduled_in_advance`" +
                    " ADD COLUMN `recurring_transaction_id` TEXT DEFAULT NULL"
        )
    }
}
