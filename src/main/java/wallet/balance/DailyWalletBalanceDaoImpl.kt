/*
 * Maps the `daily_wallet_balance` table to `DailyWalletBalance` objects for a Room database. Reads
 * come in two kinds: `Flow`s that re-run their query whenever the table is invalidated, and
 * one-shot suspending lookups. Writes go through two adapters built once in `init`: an upsert that
 * inserts or else updates, and a delete. Every read and write passes `amount` through the same
 * `BigDecimalConverter` as text. Rows are matched by the pair `walletId` and `epochDay` in every
 * update and delete.
 */
package wallet.balance

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import converter.BigDecimalConverter
import entity.DailyWalletBalance
import java.math.BigDecimal
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST")
public class DailyWalletBalanceDaoImpl(
  private val __db: RoomDatabase,
) : DailyWalletBalanceDao {
  /**
   * Shared by both write adapters and all four read methods, so `amount` is written and parsed
   * with the same text form everywhere.
   */
  private val __converter: BigDecimalConverter = BigDecimalConverter()

  /**
   * Built in `init` and reused for every `upsert` call; it pairs the INSERT adapter with the
   * UPDATE adapter below.
   */
  private val __upsertAdapterOfDailyWalletBalance: EntityUpsertAdapter<DailyWalletBalance>

  /**
   * Built in `init` and reused for every `delete` call.
   */
  private val __deleteAdapterOfDailyWalletBalance: EntityDeleteOrUpdateAdapter<DailyWalletBalance>
  init {
    // Room's upsert adapter runs the INSERT first. Only if that fails on a unique-constraint
    // conflict does it run the UPDATE with the same entity.
    this.__upsertAdapterOfDailyWalletBalance = EntityUpsertAdapter<DailyWalletBalance>(object :
        EntityInsertAdapter<DailyWalletBalance>() {
      // The column order in this INSERT fixes the bind positions 1 to 4 used in `bind` below.
      protected override fun createQuery(): String =
          "INSERT INTO `daily_wallet_balance` (`walletId`,`currencyCode`,`epochDay`,`amount`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DailyWalletBalance) {
        statement.bindText(1, entity.walletId)
        statement.bindText(2, entity.currencyCode)
        statement.bindLong(3, entity.epochDay)
        // When the converter yields null, the column is bound as SQL NULL instead of text.
        val _tmp: String? = __converter.toDbString(entity.amount)
        if (_tmp == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmp)
        }
      }
    }, object : EntityDeleteOrUpdateAdapter<DailyWalletBalance>() {
      // Only the row whose `walletId` and `epochDay` both equal the entity's is updated;
      // `currencyCode` and `amount` are overwritten.
      protected override fun createQuery(): String =
          "UPDATE `daily_wallet_balance` SET `walletId` = ?,`currencyCode` = ?,`epochDay` = ?,`amount` = ? WHERE `walletId` = ? AND `epochDay` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DailyWalletBalance) {
        statement.bindText(1, entity.walletId)
        statement.bindText(2, entity.currencyCode)
        statement.bindLong(3, entity.epochDay)
        val _tmp: String? = __converter.toDbString(entity.amount)
        if (_tmp == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmp)
        }
        // Positions 5 and 6 repeat the key for the WHERE clause. The SET part writes the same key
        // values back, so the row keeps its key.
        statement.bindText(5, entity.walletId)
        statement.bindLong(6, entity.epochDay)
      }
    })
    // Deletion is keyed on `walletId` and `epochDay` alone. An entity with a different
    // `currencyCode` or `amount` still removes the stored row for that key.
    this.__deleteAdapterOfDailyWalletBalance = object : EntityDeleteOrUpdateAdapter<DailyWalletBalance>() {
      protected override fun createQuery(): String =
          "DELETE FROM `daily_wallet_balance` WHERE `walletId` = ? AND `epochDay` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DailyWalletBalance) {
        statement.bindText(1, entity.walletId)
        statement.bindLong(2, entity.epochDay)
      }
    }
  }

  /**
   * Emits every row of one wallet whose `epochDay` is in `dateList`. The list is re-queried on
   * each table change, and rows come in whatever order SQLite returns them, since there is no
   * ORDER BY.
   */
  public override fun observeBalancesByDates(walletId: String, dateList: List<Long>):
      Flow<List<DailyWalletBalance>> {
    val _sql: String = buildString {
      append("SELECT * FROM daily_wallet_balance WHERE epochDay IN (")
      val _inputSize: Int = dateList.size
      // Writes one `?` per requested day. For example, `dateList` = [19000, 19001, 19002] produces
      // `IN (?,?,?) AND walletId = ?`.
      appendPlaceholders(this, _inputSize)
      append(") AND walletId = ")
      append("?")
    }
    // The block runs once per emission, each time on a fresh prepared statement that is closed in
    // `finally`.
    return createFlow(__db, false, arrayOf("daily_wallet_balance")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in dateList) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // The wallet id goes after all the day placeholders. With three days it lands at index 4.
        _argIndex = 1 + dateList.size
        _stmt.bindText(_argIndex, walletId)
        // Columns are looked up by name, so the position of columns in `SELECT *` does not matter.
        // A missing column throws before any row is read.
        val _columnIndexOfWalletId: Int = getColumnIndexOrThrow(_stmt, "walletId")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfEpochDay: Int = getColumnIndexOrThrow(_stmt, "epochDay")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _result: MutableList<DailyWalletBalance> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: DailyWalletBalance
          val _tmpWalletId: String
          _tmpWalletId = _stmt.getText(_columnIndexOfWalletId)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpEpochDay: Long
          _tmpEpochDay = _stmt.getLong(_columnIndexOfEpochDay)
          val _tmpAmount: BigDecimal
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfAmount)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfAmount)
          }
          // `fromDbString` receives null for a NULL column. If it returns null, `error()` throws
          // `IllegalStateException` and the whole query fails instead of returning a partial list.
          _tmpAmount = __converter.fromDbString(_tmp) ?: error(
              "Expected NON-NULL 'java.math.BigDecimal', but it was NULL."
          )
          _item_1 = DailyWalletBalance(_tmpWalletId,_tmpCurrencyCode,_tmpEpochDay,_tmpAmount)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits one wallet's balances for an inclusive day range, sorted by day and re-queried on each
   * table change.
   */
  public override fun observeBalanceRange(
    walletId: String,
    startEpochDay: Long,
    endEpochDay: Long,
  ): Flow<List<DailyWalletBalance>> {
    // BETWEEN includes both ends, so start 10 and end 12 yields days 10, 11 and 12. If start is
    // greater than end, no rows match and an empty list is emitted.
    val _sql: String =
        "SELECT * FROM daily_wallet_balance WHERE walletId = ? AND epochDay BETWEEN ? AND ? ORDER BY epochDay ASC"
    return createFlow(__db, false, arrayOf("daily_wallet_balance")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, walletId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, startEpochDay)
        _argIndex = 3
        _stmt.bindLong(_argIndex, endEpochDay)
        val _columnIndexOfWalletId: Int = getColumnIndexOrThrow(_stmt, "walletId")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfEpochDay: Int = getColumnIndexOrThrow(_stmt, "epochDay")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _result: MutableList<DailyWalletBalance> = mutableListOf()
        while (_stmt.step()) {
          val _item: DailyWalletBalance
          val _tmpWalletId: String
          _tmpWalletId = _stmt.getText(_columnIndexOfWalletId)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpEpochDay: Long
          _tmpEpochDay = _stmt.getLong(_columnIndexOfEpochDay)
          val _tmpAmount: BigDecimal
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfAmount)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfAmount)
          }
          _tmpAmount = __converter.fromDbString(_tmp) ?: error(
              "Expected NON-NULL 'java.math.BigDecimal', but it was NULL."
          )
          _item = DailyWalletBalance(_tmpWalletId,_tmpCurrencyCode,_tmpEpochDay,_tmpAmount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Suspending one-shot lookup of a single wallet-day row. Returns null when no row matches.
   */
  public override suspend fun getByWalletAndDay(walletId: String, epochDay: Long):
      DailyWalletBalance? {
    val _sql: String =
        "SELECT * FROM daily_wallet_balance WHERE walletId = ? AND epochDay = ?"
    // The `true, false` arguments request a read-only connection with no transaction, which suits
    // a single SELECT.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, walletId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, epochDay)
        val _columnIndexOfWalletId: Int = getColumnIndexOrThrow(_stmt, "walletId")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfEpochDay: Int = getColumnIndexOrThrow(_stmt, "epochDay")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _result: DailyWalletBalance?
        if (_stmt.step()) {
          val _tmpWalletId: String
          _tmpWalletId = _stmt.getText(_columnIndexOfWalletId)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpEpochDay: Long
          _tmpEpochDay = _stmt.getLong(_columnIndexOfEpochDay)
          val _tmpAmount: BigDecimal
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfAmount)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfAmount)
          }
          _tmpAmount = __converter.fromDbString(_tmp) ?: error(
              "Expected NON-NULL 'java.math.BigDecimal', but it was NULL."
          )
          _result = DailyWalletBalance(_tmpWalletId,_tmpCurrencyCode,_tmpEpochDay,_tmpAmount)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the row with the highest `epochDay` for the wallet, or null if the wallet has no rows
   * at all.
   */
  public override suspend fun getLatestByWallet(walletId: String): DailyWalletBalance? {
    val _sql: String =
        "SELECT * FROM daily_wallet_balance WHERE walletId = ? ORDER BY epochDay DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, walletId)
        val _columnIndexOfWalletId: Int = getColumnIndexOrThrow(_stmt, "walletId")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfEpochDay: Int = getColumnIndexOrThrow(_stmt, "epochDay")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _result: DailyWalletBalance?
        if (_stmt.step()) {
          val _tmpWalletId: String
          _tmpWalletId = _stmt.getText(_columnIndexOfWalletId)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpEpochDay: Long
          _tmpEpochDay = _stmt.getLong(_columnIndexOfEpochDay)
          val _tmpAmount: BigDecimal
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfAmount)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfAmount)
          }
          _tmpAmount = __converter.fromDbString(_tmp) ?: error(
              "Expected NON-NULL 'java.math.BigDecimal', but it was NULL."
          )
          _result = DailyWalletBalance(_tmpWalletId,_tmpCurrencyCode,_tmpEpochDay,_tmpAmount)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs on a writable connection inside a transaction, so the adapter's insert attempt and any
   * fallback update happen together.
   */
  public override suspend fun upsert(entity: DailyWalletBalance): Unit = performSuspending(__db,
      false, true) { _connection ->
    __upsertAdapterOfDailyWalletBalance.upsert(_connection, entity)
  }

  /**
   * Deleting a key that has no row changes nothing and raises no error, because the DELETE simply
   * matches zero rows.
   */
  public override suspend fun delete(entity: DailyWalletBalance): Unit = performSuspending(__db,
      false, true) { _connection ->
    __deleteAdapterOfDailyWalletBalance.handle(_connection, entity)
  }

  public companion object {
    /**
     * Reports no converters to be supplied from outside; the DAO creates its own
     * `BigDecimalConverter` in the field above.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList<KClass<*>>()
  }
}
