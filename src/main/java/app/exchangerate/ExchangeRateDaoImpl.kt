/*
 * Implements the exchange-rate DAO against a RoomDatabase, running each call's SQL inside
 * performSuspending, which supplies the connection. The upsert adapter is built once in the
 * constructor and holds both the insert and the update statement. Reads prepare a statement, bind
 * arguments by position, find columns by name, and close the statement in a finally block so it is
 * released even when reading throws. The entity's date property is stored in the lastUpdate
 * column.
 */
package app.exchangerate

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class ExchangeRateDaoImpl(
  private val __db: RoomDatabase,
) : ExchangeRateDao {
  /**
   * Room's upsert adapter tries the insert first and runs the update only when the insert hits a
   * key conflict.
   */
  private val __upsertAdapterOfExchangeRateEntity: EntityUpsertAdapter<ExchangeRateEntity>
  init {
    this.__upsertAdapterOfExchangeRateEntity = EntityUpsertAdapter<ExchangeRateEntity>(object :
        EntityInsertAdapter<ExchangeRateEntity>() {
      protected override fun createQuery(): String =
          "INSERT INTO `exchange_rate` (`base`,`currency`,`exchangeRate`,`lastUpdate`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ExchangeRateEntity) {
        statement.bindText(1, entity.base)
        statement.bindText(2, entity.currency)
        statement.bindDouble(3, entity.exchangeRate)
        // The entity's date goes into lastUpdate, the column that lastUpdate() takes the maximum
        // of.
        statement.bindLong(4, entity.date)
      }
    }, object : EntityDeleteOrUpdateAdapter<ExchangeRateEntity>() {
      protected override fun createQuery(): String =
          "UPDATE `exchange_rate` SET `base` = ?,`currency` = ?,`exchangeRate` = ?,`lastUpdate` = ? WHERE `base` = ? AND `currency` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ExchangeRateEntity) {
        statement.bindText(1, entity.base)
        statement.bindText(2, entity.currency)
        statement.bindDouble(3, entity.exchangeRate)
        statement.bindLong(4, entity.date)
        // Positions 5 and 6 fill the WHERE clause, so the row is matched by the entity's own base
        // and currency.
        statement.bindText(5, entity.base)
        statement.bindText(6, entity.currency)
      }
    })
  }

  /**
   * The flags ask for a writable connection inside a transaction, so the whole list is applied as
   * one unit.
   */
  public override suspend fun upsert(exchangeRates: List<ExchangeRateEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfExchangeRateEntity.upsert(_connection, exchangeRates)
  }

  public override suspend fun `get`(base: String, currency: String): ExchangeRateEntity? {
    val _sql: String = "SELECT * FROM exchange_rate WHERE base = ? AND currency = ?"
    // This is a read-only call with no transaction. Only the first matching row is read, and when
    // step() finds none the result is null.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, base)
        _argIndex = 2
        _stmt.bindText(_argIndex, currency)
        // Columns are looked up by name, so the mapping does not depend on the column order of
        // SELECT *. A missing column throws.
        val _columnIndexOfBase: Int = getColumnIndexOrThrow(_stmt, "base")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfExchangeRate: Int = getColumnIndexOrThrow(_stmt, "exchangeRate")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "lastUpdate")
        val _result: ExchangeRateEntity?
        if (_stmt.step()) {
          val _tmpBase: String
          _tmpBase = _stmt.getText(_columnIndexOfBase)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpExchangeRate: Double
          _tmpExchangeRate = _stmt.getDouble(_columnIndexOfExchangeRate)
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(_columnIndexOfDate)
          _result = ExchangeRateEntity(_tmpBase,_tmpCurrency,_tmpExchangeRate,_tmpDate)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun lastUpdate(base: String): Long? {
    val _sql: String = "SELECT MAX(lastUpdate) FROM exchange_rate WHERE base = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, base)
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * An empty list means no type converters: every field binds directly as text, double or long.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList<KClass<*>>()
  }
}
