/*
 * Moves the Room schema from version 12 to 13 by creating any shared tables and indexes that are
 * still missing.
 */
package migration

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection

class AutoMigrationOne : Migration(12, 13) {
    override fun migrate(connection: SQLiteConnection) {
        createMissingTables(connection)
    }
}
