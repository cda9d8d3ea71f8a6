/*
 * Stores, streams and prunes rows of notification_scheduled_success, which carries only id, date,
 * title and message. Each write goes through performSuspending as a write transaction. observeAll
 * hands back a Flow whose query reruns whenever Room sees the table modified. Statements prepared
 * by hand are always closed in finally.
 */
package notification.scheduled.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import notifications.ScheduledSuccessNotificationDb

@Suppress("KotlinRedundantDiagnosticSuppress")
internal class NotificationScheduledSuccessDaoImpl(
	private val __db: RoomDatabase,
) : NotificationScheduledSuccessDao() {
	private val __insertAdapterOfNotificationScheduledSuccessEntity: EntityInsertAdapter<ScheduledSuccessNotificationDb> = object :
		EntityInsertAdapter<ScheduledSuccessNotificationDb>() {
		// With OR ABORT, a constraint conflict such as a repeated primary key fails with an
		// exception and leaves the table unchanged.
		override fun createQuery(): String = "INSERT OR ABORT INTO `notification_scheduled_success` (`id`,`date`,`title`,`message`) VALUES (?,?,?,?)"

		override fun bind(statement: SQLiteStatement, entity: ScheduledSuccessNotificationDb) {
			val _tmpId: Long? = entity.id
			// A null id binds NULL in position 1, so title and message keep positions 3 and 4.
			if (_tmpId == null) {
				statement.bindNull(1)
			} else {
				statement.bindLong(1, _tmpId)
			}
			statement.bindLong(2, entity.date)
			statement.bindText(3, entity.title)
			statement.bindText(4, entity.message)
		}
	}

	override suspend fun insert(entity: ScheduledSuccessNotificationDb): Unit = performSuspending(__db, false, true) { _connection ->
		__insertAdapterOfNotificationScheduledSuccessEntity.insert(_connection, entity)
	}

	override fun observeAll(): Flow<List<ScheduledSuccessNotificationDb>> {
		val _sql: String = "SELECT * FROM notification_scheduled_success"
		// Subscribers get the full table on first collection and again after every write that
		// touches notification_scheduled_success, including this DAO's insert and deletes.
		return createFlow(__db, false, arrayOf("notification_scheduled_success")) { _connection ->
			val _stmt: SQLiteStatement = _connection.prepare(_sql)
			try {
				// Indexes are resolved once per query, before stepping, and reused for every row.
				val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
				val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
				val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
				val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
				val _result: MutableList<ScheduledSuccessNotificationDb> = mutableListOf()
				while (_stmt.step()) {
					val _item: ScheduledSuccessNotificationDb
					val _tmpId: Long?
					if (_stmt.isNull(_columnIndexOfId)) {
						_tmpId = null
					} else {
						_tmpId = _stmt.getLong(_columnIndexOfId)
					}
					val _tmpDate: Long
					_tmpDate = _stmt.getLong(_columnIndexOfDate)
					val _tmpTitle: String
					_tmpTitle = _stmt.getText(_columnIndexOfTitle)
					val _tmpMessage: String
					_tmpMessage = _stmt.getText(_columnIndexOfMessage)
					_item = ScheduledSuccessNotificationDb(_tmpId,_tmpDate,_tmpTitle,_tmpMessage)
					_result.add(_item)
				}
				_result
			} finally {
				_stmt.close()
			}
		}
	}

	/**
	 * Deletes at most the rows whose id equals the argument; an unknown id is a silent no-op.
	 */
	override suspend fun deleteById(id: Long): Unit = performSuspending(__db, false, true) { _connection ->
		val _sql: String = "DELETE FROM notification_scheduled_success WHERE id = ?"
		val _stmt: SQLiteStatement = _connection.prepare(_sql)
		try {
			var _argIndex: Int = 1
			_stmt.bindLong(_argIndex, id)
			_stmt.step()
		} finally {
			_stmt.close()
		}
	}

	/**
	 * Uses strict less-than, so a row stamped exactly at timestamp survives the purge.
	 */
	override suspend fun deleteBefore(timestamp: Long): Unit = performSuspending(__db, false, true) { _connection ->
		val _sql: String = "DELETE FROM notification_scheduled_success WHERE date < ?"
		val _stmt: SQLiteStatement = _connection.prepare(_sql)
		try {
			var _argIndex: Int = 1
			_stmt.bindLong(_argIndex, timestamp)
			_stmt.step()
		} finally {
			_stmt.close()
		}
	}

	public companion object {
		/**
		 * No type converters are needed because every column maps to a Long or a String.
		 */
		public fun getRequiredConverters(): List<KClass<*>> = emptyList()
	}
}
