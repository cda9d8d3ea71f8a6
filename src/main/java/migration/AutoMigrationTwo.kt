/*
 * Moves the Room schema from version 13 to 14 with the same table-creating statements as the
 * 12-to-13 step.
 */
package migration

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection

class AutoMigrationTwo : Migration(13, 14) {
    override fun migrate(connection: SQLiteConnection) {
        createMissingTables(connection)
    }
}
