/*
 * Stores, streams and prunes rows of notification_scheduled_in_advance, mapping each row to and
 * from ScheduledInAdvanceNotificationDb. insert and both deletes run inside a Room write
 * transaction via performSuspending. observeAll builds a Flow that re-queries the table each time
 * Room marks it changed. Unlike the error and success tables, the two recurring transaction
 * columns may be null, and they are checked both when binding and when reading.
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
import notifications.ScheduledInAdvanceNotificationDb

@Suppress("KotlinRedundantDiagnosticSuppress")
internal class NotificationScheduledInAdvanceDaoImpl(
	private val __db: RoomDatabase,
) : InAdvanceNotificationDao() {
	private val __insertAdapterOfNotificationScheduledInAdvanceEntity: EntityInsertAdapter<ScheduledInAdvanceNotificationDb> = object :
		EntityInsertAdapter<ScheduledInAdvanceNotificationDb>() {
		// Columns are listed explicitly so bind's positions 1 to 6 line up with them; OR ABORT
		// turns a key or constraint conflict into a thrown error.
		override fun createQuery(): String = "INSERT OR ABORT INTO `notification_scheduled_in_advance` (`id`,`date`,`title`,`message`,`recurring_transaction_type`,`recurring_transaction_id`) VALUES (?,?,?,?,?,?)"

		override fun bind(statement: SQLiteStatement, entity: ScheduledInAdvanceNotificationDb) {
			val _tmpId: Long? = entity.id
			if (_tmpId == null) {
				statement.bindNull(1)
			} else {
				statement.bindLong(1, _tmpId)
			}
			statement.bindLong(2, entity.date)
			statement.bindText(3, entity.title)
			statement.bindText(4, entity.message)
			// The recurring fields are nullable, so each is bound as NULL when absent rather than
			// passed to bindText.
			val _tmpRecurringTransactionType: String? = entity.recurringTransactionType
			if (_tmpRecurringTransactionType == null) {
				statement.bindNull(5)
			} else {
				statement.bindText(5, _tmpRecurringTransactionType)
			}
			val _tmpRecurringTransactionId: String? = entity.recurringTransactionId
			if (_tmpRecurringTransactionId == null) {
				statement.bindNull(6)
			} else {
				statement.bindText(6, _tmpRecurringTransactionId)
			}
		}
	}

	override suspend fun insert(entity: ScheduledInAdvanceNotificationDb): Unit = performSuspending(__db, false, true) { _connection ->
		__insertAdapterOfNotificationScheduledInAdvanceEntity.insert(_connection, entity)
	}

	override fun observeAll(): Flow<List<ScheduledInAdvanceNotificationDb>> {
		val _sql: String = "SELECT * FROM notification_scheduled_in_advance"
		// Passing the table name registers it for invalidation tracking; the lambda runs once per
		// emission, and each run reads the whole table into a new list.
		return createFlow(__db, false, arrayOf("notification_scheduled_in_advance")) { _connection ->
			val _stmt: SQLiteStatement = _connection.prepare(_sql)
			try {
				val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
				val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
				val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
				val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
				val _columnIndexOfRecurringTransactionType: Int = getColumnIndexOrThrow(_stmt, "recurring_transaction_type")
				val _columnIndexOfRecurringTransactionId: Int = getColumnIndexOrThrow(_stmt, "recurring_transaction_id")
				val _result: MutableList<ScheduledInAdvanceNotificationDb> = mutableListOf()
				while (_stmt.step()) {
					val _item: ScheduledInAdvanceNotificationDb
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
					val _tmpRecurringTransactionType: String?
					if (_stmt.isNull(_columnIndexOfRecurringTransactionType)) {
						_tmpRecurringTransactionType = null
					} else {
						_tmpRecurringTransactionType = _stmt.getText(_columnIndexOfRecurringTransactionType)
					}
					val _tmpRecurringTransactionId: String?
					if (_stmt.isNull(_columnIndexOfRecurringTransactionId)) {
						_tmpRecurringTransactionId = null
					} else {
						_tmpRecurringTransactionId = _stmt.getText(_columnIndexOfRecurringTransactionId)
					}
					_item =
						ScheduledInAdvanceNotificationDb(_tmpId,_tmpDate,_tmpTitle,_tmpMessage,_tmpRecurringTransactionType,_tmpRecurringTransactionId)
					_result.add(_item)
				}
				_result
			} finally {
				// Closing in finally frees the statement even when a column lookup throws or a row
				// fails to read.
				_stmt.close()
			}
		}
	}

	override suspend fun deleteById(id: Long): Unit = performSuspending(__db, false, true) { _connection ->
		val _sql: String = "DELETE FROM notification_scheduled_in_advance WHERE id = ?"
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
	 * Removes rows strictly older than timestamp: with timestamp 500, a row dated 499 is removed
	 * and one dated 500 is kept. The value is compared as stored, so it must use the same unit as
	 * date.
	 */
	override suspend fun deleteBefore(timestamp: Long): Unit = performSuspending(__db, false, true) { _connection ->
		val _sql: String = "DELETE FROM notification_scheduled_in_advance WHERE date < ?"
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
