/*
 * Implements the chart cache DAO on Room's SQLite driver API. Each cached chart is one chart_cache
 * row, plus link rows in chart_wallet_cache and chart_category_cache naming its wallets and
 * categories. Writes go through insert adapters inside suspending transactions, and the combined
 * insert wraps the parent class's insert in one transaction. observeChartCache reads the chart
 * row, then loads its wallet and category links with one IN query per table. It runs again
 * whenever any of the three tables changes.
 */
package chart.cache.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.recursiveFetchHashMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.velreto.valdato.chart.data.db.room.model.ChartCache
import com.velreto.valdato.chart.data.db.room.model.ChartCacheWithWalletsAndCategories
import com.velreto.valdato.chart.data.db.room.model.ChartCategoryCache
import com.velreto.valdato.chart.data.db.room.model.ChartWalletCache
import java.util.HashMap
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Every query and transaction runs on the given RoomDatabase; the three adapters below hold the
 * insert statements.
 */
@Suppress("UNCHECKED_CAST")
public class ChartCacheDaoBase(
  private val __db: RoomDatabase,
) : ChartCacheDao() {
  /**
   * INSERT OR ABORT makes a conflicting row fail the statement with an error instead of replacing
   * the existing row.
   */
  private val __insertAdapterOfChartCache: EntityInsertAdapter<ChartCache> = object :
      EntityInsertAdapter<ChartCache>() {
    override fun createQuery(): String =
        "INSERT OR ABORT INTO `chart_cache` (`id`,`chartType`,`chartContent`,`groupingTime`) VALUES (?,?,?,?)"

    // Binding indexes start at 1 and follow the statement's column list; a null id is bound as
    // NULL.
    override fun bind(statement: SQLiteStatement, entity: ChartCache) {
      val _tmpId: Long? = entity.id
      if (_tmpId == null) {
        statement.bindNull(1)
      } else {
        statement.bindLong(1, _tmpId)
      }
      statement.bindText(2, entity.chartType)
      statement.bindText(3, entity.chartContent)
      statement.bindText(4, entity.groupingTime)
    }
  }

  /**
   * Each link row carries the chart's id and one wallet id.
   */
  private val __insertAdapterOfChartWalletCache: EntityInsertAdapter<ChartWalletCache> = object :
      EntityInsertAdapter<ChartWalletCache>() {
    override fun createQuery(): String =
        "INSERT OR ABORT INTO `chart_wallet_cache` (`chartCacheId`,`walletId`) VALUES (?,?)"

    override fun bind(statement: SQLiteStatement, entity: ChartWalletCache) {
      statement.bindLong(1, entity.chartCacheId)
      statement.bindText(2, entity.walletId)
    }
  }

  private val __insertAdapterOfChartCategoryCache: EntityInsertAdapter<ChartCategoryCache> = object :
      EntityInsertAdapter<ChartCategoryCache>() {
    override fun createQuery(): String =
        "INSERT OR ABORT INTO `chart_category_cache` (`chartCacheId`,`categoryId`) VALUES (?,?)"

    override fun bind(statement: SQLiteStatement, entity: ChartCategoryCache) {
      statement.bindLong(1, entity.chartCacheId)
      statement.bindText(2, entity.categoryId)
    }
  }

  /**
   * Runs writable and inside a transaction, and returns the row id SQLite gives the new row.
   */
  public override suspend fun insertChartCache(chartCache: ChartCache): Long =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfChartCache.insertAndReturnId(_connection, chartCache)
  }

  /**
   * All wallet rows are inserted in one transaction, so a failing row leaves none of them behind.
   */
  public override suspend fun insertWallets(wallets: List<ChartWalletCache>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfChartWalletCache.insert(_connection, wallets)
  }

  public override suspend fun insertCategories(categories: List<ChartCategoryCache>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfChartCategoryCache.insert(_connection, categories)
  }

  /**
   * Removes every chart_cache row; the link tables are not named in this statement.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM chart_cache")
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Runs the parent class's insert, with the given wallet and category ids, inside one
   * transaction. Its writes are therefore committed together or rolled back together.
   */
  public override suspend fun insert(
    chartCache: ChartCache,
    walletIds: List<String>,
    categoryIds: List<String>,
  ): Long = performInTransactionSuspending(__db) {
    super@ChartCacheDaoBase.insert(chartCache, walletIds, categoryIds)
  }

  public override fun observeChartCache(id: Long): Flow<ChartCacheWithWalletsAndCategories> {
    val _sql: String = "SELECT * FROM chart_cache WHERE id = ?"
    // Observes all three tables, so a change to a chart or to any of its links reruns the query
    // and emits again.
    return createFlow(__db, true, arrayOf("chart_wallet_cache", "chart_category_cache",
        "chart_cache")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // getColumnIndexOrThrow fails right away if a column is missing from the result.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfChartType: Int = getColumnIndexOrThrow(_stmt, "chartType")
        val _columnIndexOfChartContent: Int = getColumnIndexOrThrow(_stmt, "chartContent")
        val _columnIndexOfGroupingTime: Int = getColumnIndexOrThrow(_stmt, "groupingTime")
        val _collectionWallets: HashMap<Long, MutableList<ChartWalletCache>> =
            HashMap<Long, MutableList<ChartWalletCache>>()
        val _collectionCategories: HashMap<Long, MutableList<ChartCategoryCache>> =
            HashMap<Long, MutableList<ChartCategoryCache>>()
        // First pass: every non-null id gets empty wallet and category lists, which the relation
        // fetches then fill.
        while (_stmt.step()) {
          if (!_stmt.isNull(_columnIndexOfId)) {
            val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
            if (!_collectionWallets.containsKey(_tmpKey)) {
              _collectionWallets.put(_tmpKey, mutableListOf())
            }
            if (!_collectionCategories.containsKey(_tmpKey)) {
              _collectionCategories.put(_tmpKey, mutableListOf())
            }
          }
        }
        // Rewinds the statement so the second pass reads from the first row again.
        _stmt.reset()
        __fetchRelationshipchartWalletCacheAscomVelretoValdatoChartDataDbRoomModelChartWalletCache(_connection,
            _collectionWallets)
        __fetchRelationshipchartCategoryCacheAscomVelretoValdatoChartDataDbRoomModelChartCategoryCache(_connection,
            _collectionCategories)
        val _result: ChartCacheWithWalletsAndCategories
        // Only the first row becomes the result, so each run emits one object.
        if (_stmt.step()) {
          val _tmpChartCache: ChartCache
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpChartType: String
          _tmpChartType = _stmt.getText(_columnIndexOfChartType)
          val _tmpChartContent: String
          _tmpChartContent = _stmt.getText(_columnIndexOfChartContent)
          val _tmpGroupingTime: String
          _tmpGroupingTime = _stmt.getText(_columnIndexOfGroupingTime)
          _tmpChartCache = ChartCache(_tmpId,_tmpChartType,_tmpChartContent,_tmpGroupingTime)
          val _tmpWalletsCollection: MutableList<ChartWalletCache>
          // A null id has no links to look up, so it gets empty lists.
          if (_tmpId != null) {
            _tmpWalletsCollection = _collectionWallets.getValue(_tmpId)
          } else {
            _tmpWalletsCollection = mutableListOf()
          }
          val _tmpCategoriesCollection: MutableList<ChartCategoryCache>
          if (_tmpId != null) {
            _tmpCategoriesCollection = _collectionCategories.getValue(_tmpId)
          } else {
            _tmpCategoriesCollection = mutableListOf()
          }
          _result =
              ChartCacheWithWalletsAndCategories(_tmpChartCache,_tmpWalletsCollection,_tmpCategoriesCollection)
        } else {
          // A missing chart makes this run throw, which fails the flow for its collector.
          error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.velreto.valdato.chart.`data`.db.room.model.ChartCacheWithWalletsAndCategories>.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Fills each list in _map with the wallet rows whose chartCacheId equals that list's key.
   */
  private fun __fetchRelationshipchartWalletCacheAscomVelretoValdatoChartDataDbRoomModelChartWalletCache(_connection: SQLiteConnection,
      _map: HashMap<Long, MutableList<ChartWalletCache>>) {
    val __mapKeySet: Set<Long> = _map.keys
    // With no keys, no query runs.
    if (__mapKeySet.isEmpty()) {
      return
    }
    // More than 999 keys are split into smaller maps handled one by one. This keeps each IN list
    // within SQLite's classic limit of 999 bound parameters.
    if (_map.size > 999) {
      recursiveFetchHashMap(_map, true) { _tmpMap ->
        __fetchRelationshipchartWalletCacheAscomVelretoValdatoChartDataDbRoomModelChartWalletCache(_connection,
            _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `chartCacheId`,`walletId` FROM `chart_wallet_cache` WHERE `chartCacheId` IN (")
    val _inputSize: Int = __mapKeySet.size
    // Adds one placeholder per key, comma-separated, so three keys give ?,?,?.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Binds the keys in the same set order in which the placeholders were counted.
    for (_item: Long in __mapKeySet) {
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "chartCacheId")
      // Without a chartCacheId column there is nothing to match, and the lists stay empty.
      if (_itemKeyIndex == -1) {
        return
      }
      // These fixed positions follow the column order of the SELECT above.
      val _columnIndexOfChartCacheId: Int = 0
      val _columnIndexOfWalletId: Int = 1
      while (_stmt.step()) {
        val _tmpKey: Long
        _tmpKey = _stmt.getLong(_itemKeyIndex)
        // Rows whose key is not in the map are skipped.
        val _tmpRelation: MutableList<ChartWalletCache>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          val _item_1: ChartWalletCache
          val _tmpChartCacheId: Long
          _tmpChartCacheId = _stmt.getLong(_columnIndexOfChartCacheId)
          val _tmpWalletId: String
          _tmpWalletId = _stmt.getText(_columnIndexOfWalletId)
          _item_1 = ChartWalletCache(_tmpChartCacheId,_tmpWalletId)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Same steps as the wallet fetch, over chart_category_cache and its categoryId column.
   */
  private fun __fetchRelationshipchartCategoryCacheAscomVelretoValdatoChartDataDbRoomModelChartCategoryCache(_connection: SQLiteConnection,
      _map: HashMap<Long, MutableList<ChartCategoryCache>>) {
    val __mapKeySet: Set<Long> = _map.keys
    if (__mapKeySet.isEmpty()) {
      return
    }
    if (_map.size > 999) {
      recursiveFetchHashMap(_map, true) { _tmpMap ->
        __fetchRelationshipchartCategoryCacheAscomVelretoValdatoChartDataDbRoomModelChartCategoryCache(_connection,
            _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `chartCacheId`,`categoryId` FROM `chart_category_cache` WHERE `chartCacheId` IN (")
    val _inputSize: Int = __mapKeySet.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (_item: Long in __mapKeySet) {
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "chartCacheId")
      if (_itemKeyIndex == -1) {
        return
      }
      val _columnIndexOfChartCacheId: Int = 0
      val _columnIndexOfCategoryId: Int = 1
      while (_stmt.step()) {
        val _tmpKey: Long
        _tmpKey = _stmt.getLong(_itemKeyIndex)
        val _tmpRelation: MutableList<ChartCategoryCache>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          val _item_1: ChartCategoryCache
          val _tmpChartCacheId: Long
          _tmpChartCacheId = _stmt.getLong(_columnIndexOfChartCacheId)
          val _tmpCategoryId: String
          _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          _item_1 = ChartCategoryCache(_tmpChartCacheId,_tmpCategoryId)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * No type converters are needed, because every column is read and bound as a Long or as text.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList<KClass<*>>()
  }
}
