/*
 * Keeps one stored balance per wallet in the wallets_balance table, with the balance held as text
 * through BigDecimalConverter. Three observe methods return Flows that query again whenever the
 * table is written: all rows, one wallet, or a list of wallets. Every read resolves columns by
 * name once and parses the balance text, raising an error when the converter yields null. Writes
 * go through a single upsert adapter whose UPDATE is matched on walletId. Unlike the reads, upsert
 * blocks the calling thread.
 */
package wallet.balance

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import converter.BigDecimalConverter
import entity.WalletFinalBalanceEntity
import java.math.BigDecimal
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST")
public class WalletBalanceDaoImpl(
  private val __db: RoomDatabase,
) : WalletBalanceDao {
  /**
   * Shared by the write adapters when binding balances and by every read when parsing them back.
   */
  private val __converter: BigDecimalConverter = BigDecimalConverter()

  /**
   * Assigned once in init and used only by upsert.
   */
  private val __upsertAdapterOfWalletFinalBalanceEntity:
      EntityUpsertAdapter<WalletFinalBalanceEntity>
  init {
    // The insert is tried first. On a unique key conflict, the same entity is passed to the UPDATE
    // adapter instead.
    this.__upsertAdapterOfWalletFinalBalanceEntity = EntityUpsertAdapter<WalletFinalBalanceEntity>(object :
        EntityInsertAdapter<WalletFinalBalanceEntity>() {
      protected override fun createQuery(): String =
          "INSERT INTO `wallets_balance` (`walletId`,`balance`,`currencyCode`) VALUES (?,?,?)"

      // Bind positions follow the INSERT column list: walletId, then balance, then currencyCode.
      protected override fun bind(statement: SQLiteStatement, entity: WalletFinalBalanceEntity) {
        statement.bindText(1, entity.walletId)
        // A null converter result is stored as SQL NULL.
        val _tmp: String? = __converter.toDbString(entity.balance)
        if (_tmp == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmp)
        }
        statement.bindText(3, entity.currencyCode)
      }
    }, object :
        EntityDeleteOrUpdateAdapter<WalletFinalBalanceEntity>() {
      protected override fun createQuery(): String =
          "UPDATE `wallets_balance` SET `walletId` = ?,`balance` = ?,`currencyCode` = ? WHERE `walletId` = ?"

      // Position 4 is the WHERE value, so the update replaces the balance and currencyCode of the
      // row that already has this walletId.
      protected override fun bind(statement: SQLiteStatement, entity: WalletFinalBalanceEntity) {
        statement.bindText(1, entity.walletId)
        val _tmp: String? = __converter.toDbString(entity.balance)
        if (_tmp == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmp)
        }
        statement.bindText(3, entity.currencyCode)
        statement.bindText(4, entity.walletId)
      }
    })
  }

  public override fun observeAll(): Flow<List<WalletFinalBalanceEntity>> {
    val _sql: String = "SELECT * FROM wallets_balance"
    // Emits the whole table again after every write to wallets_balance. There is no ORDER BY, so
    // row order is not fixed by the query.
    return createFlow(__db, false, arrayOf("wallets_balance")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfWalletId: Int = getColumnIndexOrThrow(_stmt, "walletId")
        val _columnIndexOfBalance: Int = getColumnIndexOrThrow(_stmt, "balance")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _result: MutableList<WalletFinalBalanceEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: WalletFinalBalanceEntity
          val _tmpWalletId: String
          _tmpWalletId = _stmt.getText(_columnIndexOfWalletId)
          val _tmpBalance: BigDecimal
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfBalance)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfBalance)
          }
          // error() throws IllegalStateException, which ends this run and reaches the collector.
          _tmpBalance = __converter.fromDbString(_tmp) ?: error(
              "Expected NON-NULL 'java.math.BigDecimal', but it was NULL."
          )
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          _item = WalletFinalBalanceEntity(_tmpWalletId,_tmpBalance,_tmpCurrencyCode)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Each emission is a non-null entity for the given wallet, produced again after every write to
   * the table.
   */
  public override fun observeByWalletId(walletId: String): Flow<WalletFinalBalanceEntity> {
    val _sql: String = "SELECT * FROM wallets_balance WHERE walletId = ?"
    return createFlow(__db, false, arrayOf("wallets_balance")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, walletId)
        val _columnIndexOfWalletId: Int = getColumnIndexOrThrow(_stmt, "walletId")
        val _columnIndexOfBalance: Int = getColumnIndexOrThrow(_stmt, "balance")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _result: WalletFinalBalanceEntity
        // When no row matches, the block throws through error(). The collector then receives an
        // IllegalStateException rather than a null value.
        if (_stmt.step()) {
          val _tmpWalletId: String
          _tmpWalletId = _stmt.getText(_columnIndexOfWalletId)
          val _tmpBalance: BigDecimal
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfBalance)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfBalance)
          }
          _tmpBalance = __converter.fromDbString(_tmp) ?: error(
              "Expected NON-NULL 'java.math.BigDecimal', but it was NULL."
          )
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          _result = WalletFinalBalanceEntity(_tmpWalletId,_tmpBalance,_tmpCurrencyCode)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.example.valdato.wallet_balance.`data`.entity.WalletFinalBalanceEntity>.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeByWalletIds(walletsId: List<String>):
      Flow<List<WalletFinalBalanceEntity>> {
    // One placeholder per id: two ids give "walletId IN (?,?)".
    val _sql: String = buildString {
      append("SELECT * from wallets_balance WHERE walletId IN (")
      val _inputSize: Int = walletsId.size
      appendPlaceholders(this, _inputSize)
      append(")")
    }
    return createFlow(__db, false, arrayOf("wallets_balance")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Ids are bound at positions 1 through walletsId.size, in list order.
        for (_item: String in walletsId) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfWalletId: Int = getColumnIndexOrThrow(_stmt, "walletId")
        val _columnIndexOfBalance: Int = getColumnIndexOrThrow(_stmt, "balance")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _result: MutableList<WalletFinalBalanceEntity> = mutableListOf()
        // Only wallets that have a row appear in the result, so the list can be shorter than
        // walletsId.
        while (_stmt.step()) {
          val _item_1: WalletFinalBalanceEntity
          val _tmpWalletId: String
          _tmpWalletId = _stmt.getText(_columnIndexOfWalletId)
          val _tmpBalance: BigDecimal
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfBalance)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfBalance)
          }
          _tmpBalance = __converter.fromDbString(_tmp) ?: error(
              "Expected NON-NULL 'java.math.BigDecimal', but it was NULL."
          )
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          _item_1 = WalletFinalBalanceEntity(_tmpWalletId,_tmpBalance,_tmpCurrencyCode)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocks the calling thread until the write finishes. It runs on a writable connection inside a
   * transaction, so the insert attempt and any fallback update happen together.
   */
  public override fun upsert(walletFinalBalanceEntity: WalletFinalBalanceEntity): Unit =
      performBlocking(__db, false, true) { _connection ->
    __upsertAdapterOfWalletFinalBalanceEntity.upsert(_connection, walletFinalBalanceEntity)
  }

  public companion object {
    /**
     * Returns no classes, because the converter used above is created by this class rather than
     * supplied.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList<KClass<*>>()
  }
}
