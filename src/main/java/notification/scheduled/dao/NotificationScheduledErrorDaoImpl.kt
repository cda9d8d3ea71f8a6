/*
 * Stores, streams and prunes rows of the notification_scheduled_error table over Room. Writes go
 * through performSuspending as a write transaction, with insert binding an entity's six fields
 * through a shared insert adapter. observeAll returns a Flow that re-runs its SELECT whenever Room
 * reports the table changed. Each hand-prepared statement is closed in a finally block so a
 * failing step does not leave it open.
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
import notifications.ScheduledErrorNotificationDb

@Suppress("KotlinRedundantDiagnosticSuppress")
internal class NotificationScheduledErrorDaoImpl(
	private val __db: RoomDatabase,
) : ErrorNotificationDao() {
	private val __insertAdapterOfNotificationScheduledErrorEntity: EntityInsertAdapter<ScheduledErrorNotificationDb> = object :
		EntityInsertAdapter<ScheduledErrorNotificationDb>() {
		// OR ABORT makes a constraint conflict, such as a repeated primary key, fail the statement
		// with an exception instead of replacing the row.
		override fun createQuery(): String = "INSERT OR ABORT INTO `notification_scheduled_error` (`id`,`date`,`title`,`message`,`transaction_type`,`transaction_id`) VALUES (?,?,?,?,?,?)"

		override fun bind(statement: SQLiteStatement, entity: ScheduledErrorNotificationDb) {
			val _tmpId: Long? = entity.id
			// A null id is bound as SQL NULL so the six placeholder positions stay fixed; how the
			// key is then filled depends on the table schema.
			if (_tmpId == null) {
				statement.bindNull(1)
			} else {
				statement.bindLong(1, _tmpId)
			}
			statement.bindLong(2, entity.date)
			statement.bindText(3, entity.title)
			statement.bindText(4, entity.message)
			statement.bindText(5, entity.transactionType)
			statement.bindText(6, entity.transactionId)
		}
	}

	override suspend fun insert(entity: ScheduledErrorNotificationDb): Unit = performSuspending(__db, false, true) { _connection ->
		__insertAdapterOfNotificationScheduledErrorEntity.insert(_connection, entity)
	}

	override fun observeAll(): Flow<List<ScheduledErrorNotificationDb>> {
		val _sql: String = "SELECT * FROM notification_scheduled_error"
		// The table name passed here is what Room watches; a write to it makes the flow run this
		// block again and emit a fresh list.
		return createFlow(__db, false, arrayOf("notification_scheduled_error")) { _connection ->
			val _stmt: SQLiteStatement = _connection.prepare(_sql)
			try {
				// Columns are looked up by name, so the mapping holds whatever order SELECT *
				// returns them in; a missing column throws.
				val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
				val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
				val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
				val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
				val _columnIndexOfTransactionType: Int = getColumnIndexOrThrow(_stmt, "transaction_type")
				val _columnIndexOfTransactionId: Int = getColumnIndexOrThrow(_stmt, "transaction_id")
				val _result: MutableList<ScheduledErrorNotificationDb> = mutableListOf()
				while (_stmt.step()) {
					val _item: ScheduledErrorNotificationDb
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
					val _tmpTransactionType: String
					_tmpTransactionType = _stmt.getText(_columnIndexOfTransactionType)
					val _tmpTransactionId: String
					_tmpTransactionId = _stmt.getText(_columnIndexOfTransactionId)
					_item = ScheduledErrorNotificationDb(_tmpId,_tmpDate,_tmpTitle,_tmpMessage,_tmpTransactionType,_tmpTransactionId)
					_result.add(_item)
				}
				_result
			} finally {
				_stmt.close()
			}
		}
	}

	/**
	 * An id with no matching row deletes nothing and raises no error.
	 */
	override suspend fun deleteById(id: Long): Unit = performSuspending(__db, false, true) { _connection ->
		val _sql: String = "DELETE FROM notification_scheduled_error WHERE id = ?"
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
	 * The comparison is strict: with timestamp 1000 a row dated 999 is deleted and one dated 1000
	 * is kept.
	 */
	override suspend fun deleteBefore(timestamp: Long): Unit = performSuspending(__db, false, true) { _connection ->
		val _sql: String = "DELETE FROM notification_scheduled_error WHERE date < ?"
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
		public fun getRequiredConverters(): List<KClass<*>> = emptyList()
	}
}
