/*
 * Implements the ValdaToDb database on an SQLite connection. It creates ten tables, checks them
 * against the expected schema, tracks them for change notification and clears them, and it builds
 * each DAO once on first use. The base class drives the delegate returned by createOpenDelegate. A
 * fresh database gets createAllTables. An existing one runs onPreMigrate, then any migrations,
 * then onValidateSchema. Every open ends with onOpen. The same ten table names appear in
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables,
 * so a table added or renamed in one place must be changed in all five.
 */
package com.velreto.valdato.core.data.local.room

import notification.scheduled.dao.NotificationScheduledErrorDaoImpl
import notification.scheduled.dao.NotificationScheduledInAdvanceDaoImpl
import notification.scheduled.dao.NotificationScheduledSuccessDaoImpl
import notification.scheduled.dao.ErrorNotificationDao
import notification.scheduled.dao.InAdvanceNotificationDao
import notification.scheduled.dao.NotificationScheduledSuccessDao
import app.exchangerate.ExchangeRateDao
import app.exchangerate.ExchangeRateDaoImpl
import chart.cache.dao.ChartCacheDao
import chart.cache.dao.ChartCacheDaoBase
import chartcache.TransactionChartCacheDao
import chartcache.TransactionChartCacheDaoImpl
import chartcache.AccountChartCacheDao
import chartcache.AccountChartCacheDaoImpl
import chartcache.CategoryChartCacheDao
import chartcache.CategoryChartCacheDaoImpl
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import com.velreto.valdato.photo.data.PhotoToDeleteDao
import com.velreto.valdato.photo.data.PhotoToDeleteDaoImpl
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import migration.AutoMigrationOne
import migration.AutoMigrationTwo
import kotlin.reflect.KClass
import wallet.balance.DailyWalletBalanceDao
import wallet.balance.DailyWalletBalanceDaoImpl
import wallet.balance.WalletBalanceDao
import wallet.balance.WalletBalanceDaoImpl

/**
 * Silences the listed warnings, which cover the underscore-prefixed properties and locals,
 * unchecked casts and deprecated calls used throughout this class.
 */
@Suppress(names = ["CAST_NEVER_SUCCEEDS", "PrivatePropertyName", "FunctionName",
    "LocalVariableName", "LocalVariableName", "RedundantVisibilityModifier", "ClassName", "REDUNDANT_PROJECTION",
    "DEPRECATION", "REDUNDANT_CALLABLE_OF_EXTENSION", "REMOVAL", "UNCHECKED_CAST",
    "LocalVariableName", "REDUNDANT_PROJECTION"
])
/**
 * Has no state of its own beyond the lazy DAO holders. All table access goes through the
 * connection the base class opens, and each DAO gets this instance so it runs its queries on that
 * connection.
 */
class ValdaToDb_Impl : ValdaToDb() {
  /**
   * Kotlin's lazy defaults to synchronized mode, so concurrent first reads of exchangeRateDao
   * still build exactly one ExchangeRateDaoImpl. Every later read returns that same object. The
   * same holds for every lazy field below.
   */
  private val _exchangeRateDao: Lazy<ExchangeRateDao> = lazy {
    ExchangeRateDaoImpl(this)
  }


  private val _walletBalanceDao: Lazy<WalletBalanceDao> = lazy {
    WalletBalanceDaoImpl(this)
  }


  private val _dailyWalletBalanceDao: Lazy<DailyWalletBalanceDao> = lazy {
    DailyWalletBalanceDaoImpl(this)
  }


  /**
   * The transaction, account and category chart DAOs are three separate lazy instances, each built
   * with this database. No one of them depends on another being created first.
   */
  private val _transactionChartCacheDao: Lazy<TransactionChartCacheDao> = lazy {
    TransactionChartCacheDaoImpl(this)
  }

  private val _accountChartCacheDao: Lazy<AccountChartCacheDao> = lazy {
    AccountChartCacheDaoImpl(this)
  }

  private val _categoryChartCacheDao: Lazy<CategoryChartCacheDao> = lazy {
    CategoryChartCacheDaoImpl(this)
  }

  /**
   * Backs the chartCacheDao property with a ChartCacheDaoBase instance, built on first read like
   * the others.
   */
  private val _chartCacheDao: Lazy<ChartCacheDao> = lazy {
    ChartCacheDaoBase(this)
  }

  private val _photoToDeleteDao: Lazy<PhotoToDeleteDao> = lazy {
    PhotoToDeleteDaoImpl(this)
  }

  /**
   * No type is declared here, so these three fields hold the concrete Impl types. The overriding
   * properties at the end of the class expose them as their DAO interfaces.
   */
  private val _notificationScheduledSuccessDao =
    lazy { NotificationScheduledSuccessDaoImpl(this) }

  private val _notificationScheduledErrorDao =
    lazy { NotificationScheduledErrorDaoImpl(this) }

  private val _notificationScheduledInAdvanceDao =
    lazy { NotificationScheduledInAdvanceDaoImpl(this) }

  /**
   * Builds a new delegate on each call. The base class calls its create, migrate, validate and
   * open hooks with the connection it is opening.
   */
  override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version, 14. The second is the identity hash, which must
    // equal the string createAllTables writes into room_master_table. The third is the legacy
    // identity hash.
    val _openDelegate = object : RoomOpenDelegate(14,
        "7ba0bfc0efa79e6cc85bf12eef2140c6", "23489b95cd663dea8b6c03ea4fa56228") {
      // Runs only for an empty database. IF NOT EXISTS turns each statement into a no-op for a
      // table or index that already exists, so a partial earlier run does not raise an error.
      public override fun createAllTables(connection: SQLiteConnection) {
        // The composite key allows one row per (base, currency) pair. For example, a second row
        // with the same base and currency collides with the first, and the DAO's insert strategy
        // decides the outcome.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `exchange_rate` (`base` TEXT NOT NULL, `currency` TEXT NOT NULL, `exchangeRate` REAL NOT NULL, `lastUpdate` INTEGER NOT NULL, PRIMARY KEY(`base`, `currency`))")
        // The balance is stored as TEXT, not REAL, so whatever number format the DAO writes is
        // kept exactly. The walletId primary key allows one balance row per wallet.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `wallets_balance` (`walletId` TEXT NOT NULL, `balance` TEXT NOT NULL, `currencyCode` TEXT NOT NULL, PRIMARY KEY(`walletId`))")
        // The key (walletId, epochDay) allows one amount per wallet per day. The two indexes that
        // follow must match the Index entries that onValidateSchema expects for this table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `daily_wallet_balance` (`walletId` TEXT NOT NULL, `currencyCode` TEXT NOT NULL, `epochDay` INTEGER NOT NULL, `amount` TEXT NOT NULL, PRIMARY KEY(`walletId`, `epochDay`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_daily_wallet_balance_walletId` ON `daily_wallet_balance` (`walletId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_daily_wallet_balance_epochDay` ON `daily_wallet_balance` (`epochDay`)")
        // The id is INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL. Inserting a null id
        // therefore gets a new rowid that SQLite never reuses. onValidateSchema expects notNull
        // false for this column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chart_cache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `chartType` TEXT NOT NULL, `chartContent` TEXT NOT NULL, `groupingTime` TEXT NOT NULL)")
        // ON DELETE CASCADE removes a chart's wallet links when its chart_cache row is deleted. It
        // does this only while foreign keys are enabled, which onOpen does on every open.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chart_wallet_cache` (`chartCacheId` INTEGER NOT NULL, `walletId` TEXT NOT NULL, PRIMARY KEY(`chartCacheId`, `walletId`), FOREIGN KEY(`chartCacheId`) REFERENCES `chart_cache`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_chart_wallet_cache_chartCacheId` ON `chart_wallet_cache` (`chartCacheId`)")
        // Links charts to categories in the same way chart_wallet_cache links them to wallets,
        // with cascading delete from chart_cache and a matching index on chartCacheId.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chart_category_cache` (`chartCacheId` INTEGER NOT NULL, `categoryId` TEXT NOT NULL, PRIMARY KEY(`chartCacheId`, `categoryId`), FOREIGN KEY(`chartCacheId`) REFERENCES `chart_cache`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_chart_category_cache_chartCacheId` ON `chart_category_cache` (`chartCacheId`)")
        // photo_name is the whole primary key, so queuing the same name twice collides rather than
        // producing a duplicate row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `photo_to_delete` (`photo_name` TEXT NOT NULL, PRIMARY KEY(`photo_name`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `notification_scheduled_success` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` INTEGER NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `notification_scheduled_error` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` INTEGER NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL, `transaction_type` TEXT NOT NULL, `transaction_id` TEXT NOT NULL)")
        // The recurring_transaction columns have no NOT NULL, unlike transaction_type and
        // transaction_id in notification_scheduled_error. onValidateSchema expects notNull false
        // for both.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `notification_scheduled_in_advance` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` INTEGER NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL, `recurring_transaction_type` TEXT, `recurring_transaction_id` TEXT)")
        // This bookkeeping table holds the identity string. The value inserted must stay equal to
        // the identity hash given to the delegate constructor.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7ba0bfc0efa79e6cc85bf12eef2140c6')")
      }

      // Removes the ten app tables. room_master_table is not dropped here.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `exchange_rate`")
        connection.execSQL("DROP TABLE IF EXISTS `wallets_balance`")
        connection.execSQL("DROP TABLE IF EXISTS `daily_wallet_balance`")
        connection.execSQL("DROP TABLE IF EXISTS `chart_cache`")
        connection.execSQL("DROP TABLE IF EXISTS `chart_wallet_cache`")
        connection.execSQL("DROP TABLE IF EXISTS `chart_category_cache`")
        connection.execSQL("DROP TABLE IF EXISTS `photo_to_delete`")
        connection.execSQL("DROP TABLE IF EXISTS `notification_scheduled_success`")
        connection.execSQL("DROP TABLE IF EXISTS `notification_scheduled_error`")
        connection.execSQL("DROP TABLE IF EXISTS `notification_scheduled_in_advance`")
      }

      // Left empty, so a newly created database starts with no seed rows.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      // Removes any FTS sync triggers before migrations run, so migration SQL does not run against
      // stale triggers.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the tables in the same order as createAllTables. For each one it builds the
      // expected TableInfo, reads the live one with TableInfo.read and compares the two. It
      // returns at the first mismatch, so a report names only one table. It returns a valid result
      // only if all ten match, and the caller treats a false result as a failed open.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsExchangeRate: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column takes the name, SQL type, notNull flag, position in the primary key (0 means not
        // part of the key), default value and origin. Here base is at 1 and currency at 2, which
        // matches PRIMARY KEY(base, currency).
        _columnsExchangeRate.put("base", TableInfo.Column("base", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExchangeRate.put("currency", TableInfo.Column("currency", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExchangeRate.put("exchangeRate", TableInfo.Column("exchangeRate", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExchangeRate.put("lastUpdate", TableInfo.Column("lastUpdate", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysExchangeRate: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesExchangeRate: MutableSet<TableInfo.Index> = mutableSetOf()
        // No foreign keys and no indices are expected, so an index added to exchange_rate without
        // updating this set makes validation fail.
        val _infoExchangeRate: TableInfo = TableInfo("exchange_rate", _columnsExchangeRate,
            _foreignKeysExchangeRate, _indicesExchangeRate)
        val _existingExchangeRate: TableInfo =
            TableInfo.read(connection, "exchange_rate")
        // The comparison covers the table's columns, foreign keys and indices. A single differing
        // flag, such as notNull or a primary key position, is enough to fail.
        if (!_infoExchangeRate.equals(_existingExchangeRate)) {
          // trimMargin strips everything up to each leading pipe. The message names the table and
          // its entity class, then prints the expected and found TableInfo, so a maintainer can
          // diff the two directly.
          return RoomOpenDelegate.ValidationResult(false, """
              |exchange_rate(com.velreto.valdato.exchange_rate.data.local.ExchangeRateEntity).
              | Expected:
              |""".trimMargin() + _infoExchangeRate + """
              |
              | Found:
              |""".trimMargin() + _existingExchangeRate)
        }
        // wallets_balance has only walletId in the primary key (position 1), and balance and
        // currencyCode are plain non-null TEXT.
        val _columnsWalletsBalance: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWalletsBalance.put("walletId", TableInfo.Column("walletId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletsBalance.put("balance", TableInfo.Column("balance", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletsBalance.put("currencyCode", TableInfo.Column("currencyCode", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWalletsBalance: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWalletsBalance: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWalletsBalance: TableInfo = TableInfo("wallets_balance", _columnsWalletsBalance,
            _foreignKeysWalletsBalance, _indicesWalletsBalance)
        val _existingWalletsBalance: TableInfo = TableInfo.read(connection,
            "wallets_balance")
        if (!_infoWalletsBalance.equals(_existingWalletsBalance)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |wallets_balance(com.velreto.valdato.wallet_balance.data.entity.WalletFinalBalanceEntity).
              | Expected:
              |""".trimMargin() + _infoWalletsBalance + """
              |
              | Found:
              |""".trimMargin() + _existingWalletsBalance)
        }
        val _columnsDailyWalletBalance: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDailyWalletBalance.put("walletId", TableInfo.Column("walletId", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyWalletBalance.put("currencyCode", TableInfo.Column("currencyCode", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // epochDay is at key position 2 after walletId at 1, which matches PRIMARY KEY(walletId,
        // epochDay) in createAllTables. Swapping the positions would fail validation.
        _columnsDailyWalletBalance.put("epochDay", TableInfo.Column("epochDay", "INTEGER", true, 2,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyWalletBalance.put("amount", TableInfo.Column("amount", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDailyWalletBalance: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDailyWalletBalance: MutableSet<TableInfo.Index> = mutableSetOf()
        // Index takes the name, a unique flag (false here), the columns and their sort orders.
        // Both entries must mirror the CREATE INDEX statements for daily_wallet_balance.
        _indicesDailyWalletBalance.add(TableInfo.Index("index_daily_wallet_balance_walletId", false,
            listOf("walletId"), listOf("ASC")))
        _indicesDailyWalletBalance.add(TableInfo.Index("index_daily_wallet_balance_epochDay", false,
            listOf("epochDay"), listOf("ASC")))
        val _infoDailyWalletBalance: TableInfo = TableInfo("daily_wallet_balance",
            _columnsDailyWalletBalance, _foreignKeysDailyWalletBalance, _indicesDailyWalletBalance)
        val _existingDailyWalletBalance: TableInfo =
            TableInfo.read(connection, "daily_wallet_balance")
        if (!_infoDailyWalletBalance.equals(_existingDailyWalletBalance)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |daily_wallet_balance(com.velreto.valdato.wallet_balance.data.entity.WalletDailyBalanceEntity).
              | Expected:
              |""".trimMargin() + _infoDailyWalletBalance + """
              |
              | Found:
              |""".trimMargin() + _existingDailyWalletBalance)
        }
        val _columnsChartCache: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // notNull is false because the CREATE TABLE statement for chart_cache gives id no NOT
        // NULL. Adding NOT NULL there without changing this flag would fail validation.
        _columnsChartCache.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChartCache.put("chartType", TableInfo.Column("chartType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChartCache.put("chartContent", TableInfo.Column("chartContent", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChartCache.put("groupingTime", TableInfo.Column("groupingTime", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChartCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChartCache: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChartCache: TableInfo = TableInfo("chart_cache", _columnsChartCache,
            _foreignKeysChartCache, _indicesChartCache)
        val _existingChartCache: TableInfo = TableInfo.read(connection, "chart_cache")
        if (!_infoChartCache.equals(_existingChartCache)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |chart_cache(com.velreto.valdato.chart.data.db.room.model.ChartCache).
              | Expected:
              |""".trimMargin() + _infoChartCache + """
              |
              | Found:
              |""".trimMargin() + _existingChartCache)
        }
        val _columnsChartWalletCache: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChartWalletCache.put("chartCacheId", TableInfo.Column("chartCacheId", "INTEGER",
            true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChartWalletCache.put("walletId", TableInfo.Column("walletId", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChartWalletCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // ForeignKey takes the referenced table, the ON DELETE action, the ON UPDATE action, the
        // local columns and the referenced columns. CASCADE and NO ACTION here match the FOREIGN
        // KEY clause of chart_wallet_cache.
        _foreignKeysChartWalletCache.add(TableInfo.ForeignKey("chart_cache", "CASCADE", "NO ACTION",
            listOf("chartCacheId"), listOf("id")))
        val _indicesChartWalletCache: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesChartWalletCache.add(TableInfo.Index("index_chart_wallet_cache_chartCacheId", false,
            listOf("chartCacheId"), listOf("ASC")))
        val _infoChartWalletCache: TableInfo = TableInfo("chart_wallet_cache",
            _columnsChartWalletCache, _foreignKeysChartWalletCache, _indicesChartWalletCache)
        val _existingChartWalletCache: TableInfo =
            TableInfo.read(connection, "chart_wallet_cache")
        if (!_infoChartWalletCache.equals(_existingChartWalletCache)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |chart_wallet_cache(com.velreto.valdato.chart.data.db.room.model.ChartWalletCache).
              | Expected:
              |""".trimMargin() + _infoChartWalletCache + """
              |
              | Found:
              |""".trimMargin() + _existingChartWalletCache)
        }
        val _columnsChartCategoryCache: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChartCategoryCache.put("chartCacheId", TableInfo.Column("chartCacheId", "INTEGER",
            true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChartCategoryCache.put("categoryId", TableInfo.Column("categoryId", "TEXT", true, 2,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChartCategoryCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Mirrors the wallet link table: chartCacheId references chart_cache.id with cascading
        // delete, and it is indexed on its own.
        _foreignKeysChartCategoryCache.add(TableInfo.ForeignKey("chart_cache", "CASCADE",
            "NO ACTION", listOf("chartCacheId"), listOf("id")))
        val _indicesChartCategoryCache: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesChartCategoryCache.add(TableInfo.Index("index_chart_category_cache_chartCacheId",
            false, listOf("chartCacheId"), listOf("ASC")))
        val _infoChartCategoryCache: TableInfo = TableInfo("chart_category_cache",
            _columnsChartCategoryCache, _foreignKeysChartCategoryCache, _indicesChartCategoryCache)
        val _existingChartCategoryCache: TableInfo = TableInfo.read(connection,
            "chart_category_cache")
        if (!_infoChartCategoryCache.equals(_existingChartCategoryCache)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |chart_category_cache(com.velreto.valdato.chart.data.db.room.model.ChartCategoryCache).
              | Expected:
              |""".trimMargin() + _infoChartCategoryCache + """
              |
              | Found:
              |""".trimMargin() + _existingChartCategoryCache)
        }
        // photo_to_delete must have exactly one column, a non-null TEXT photo_name that is its
        // single-column primary key.
        val _columnsPhotoToDelete: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPhotoToDelete.put("photo_name", TableInfo.Column("photo_name", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPhotoToDelete: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPhotoToDelete: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPhotoToDelete: TableInfo = TableInfo("photo_to_delete", _columnsPhotoToDelete,
            _foreignKeysPhotoToDelete, _indicesPhotoToDelete)
        val _existingPhotoToDelete: TableInfo = TableInfo.read(connection, "photo_to_delete")
        if (!_infoPhotoToDelete.equals(_existingPhotoToDelete)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |photo_to_delete(com.velreto.valdato.photo.data.local.room.PhotoToDeleteRemote).
              | Expected:
              |""".trimMargin() + _infoPhotoToDelete + """
              |
              | Found:
              |""".trimMargin() + _existingPhotoToDelete)
        }
        val _columnsNotificationScheduledSuccess: MutableMap<String, TableInfo.Column> =
            mutableMapOf()
        // The three notification tables share an id column that allows null, with primary key
        // position 1, to match AUTOINCREMENT ids that have no NOT NULL.
        _columnsNotificationScheduledSuccess.put("id", TableInfo.Column("id", "INTEGER", false, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationScheduledSuccess.put("date", TableInfo.Column("date", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationScheduledSuccess.put("title", TableInfo.Column("title", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationScheduledSuccess.put("message", TableInfo.Column("message", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNotificationScheduledSuccess: MutableSet<TableInfo.ForeignKey> =
            mutableSetOf()
        val _indicesNotificationScheduledSuccess: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoNotificationScheduledSuccess: TableInfo = TableInfo("notification_scheduled_success",
            _columnsNotificationScheduledSuccess, _foreignKeysNotificationScheduledSuccess,
            _indicesNotificationScheduledSuccess)
        val _existingNotificationScheduledSuccess: TableInfo =
            TableInfo.read(connection, "notification_scheduled_success")
        if (!_infoNotificationScheduledSuccess.equals(_existingNotificationScheduledSuccess)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |notification_scheduled_success(com.velreto.valdato.internal_notifications.data.model.ScheduledSuccessNotificationDb).
              | Expected:
              |""".trimMargin() + _infoNotificationScheduledSuccess + """
              |
              | Found:
              |""".trimMargin() + _existingNotificationScheduledSuccess)
        }
        val _columnsNotificationScheduledError: MutableMap<String, TableInfo.Column> =
            mutableMapOf()
        _columnsNotificationScheduledError.put("id", TableInfo.Column("id", "INTEGER", false, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationScheduledError.put("date", TableInfo.Column("date", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationScheduledError.put("title", TableInfo.Column("title", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationScheduledError.put("message", TableInfo.Column("message", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        // Both transaction columns are required here, so every stored error notification must
        // carry a transaction type and id.
        _columnsNotificationScheduledError.put("transaction_type",
            TableInfo.Column("transaction_type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationScheduledError.put("transaction_id", TableInfo.Column("transaction_id",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNotificationScheduledError: MutableSet<TableInfo.ForeignKey> =
            mutableSetOf()
        val _indicesNotificationScheduledError: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoNotificationScheduledError: TableInfo = TableInfo("notification_scheduled_error",
            _columnsNotificationScheduledError, _foreignKeysNotificationScheduledError,
            _indicesNotificationScheduledError)
        val _existingNotificationScheduledError: TableInfo =
            TableInfo.read(connection, "notification_scheduled_error")
        if (!_infoNotificationScheduledError.equals(_existingNotificationScheduledError)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |notification_scheduled_error(com.velreto.valdato.internal_notifications.data.model.ScheduledErrorNotificationDb).
              | Expected:
              |""".trimMargin() + _infoNotificationScheduledError + """
              |
              | Found:
              |""".trimMargin() + _existingNotificationScheduledError)
        }
        val _columnsNotificationScheduledInAdvance: MutableMap<String, TableInfo.Column> =
            mutableMapOf()
        _columnsNotificationScheduledInAdvance.put("id", TableInfo.Column("id", "INTEGER", false, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationScheduledInAdvance.put("date", TableInfo.Column("date", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationScheduledInAdvance.put("title", TableInfo.Column("title", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationScheduledInAdvance.put("message", TableInfo.Column("message", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Unlike the error table, both recurring columns allow null, so an in-advance notification
        // may have no linked recurring transaction.
        _columnsNotificationScheduledInAdvance.put("recurring_transaction_type",
            TableInfo.Column("recurring_transaction_type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationScheduledInAdvance.put("recurring_transaction_id",
            TableInfo.Column("recurring_transaction_id", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNotificationScheduledInAdvance: MutableSet<TableInfo.ForeignKey> =
            mutableSetOf()
        val _indicesNotificationScheduledInAdvance: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoNotificationScheduledInAdvance: TableInfo = TableInfo("notification_scheduled_in_advance",
            _columnsNotificationScheduledInAdvance, _foreignKeysNotificationScheduledInAdvance,
            _indicesNotificationScheduledInAdvance)
        val _existingNotificationScheduledInAdvance: TableInfo =
            TableInfo.read(connection, "notification_scheduled_in_advance")
        if (!_infoNotificationScheduledInAdvance.equals(_existingNotificationScheduledInAdvance)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |notification_scheduled_in_advance(com.velreto.valdato.internal_notifications.data.model.ScheduledInAdvanceNotificationDb).
              | Expected:
              |""".trimMargin() + _infoNotificationScheduledInAdvance + """
              |
              | Found:
              |""".trimMargin() + _existingNotificationScheduledInAdvance)
        }
        // Reached only after all ten comparisons have passed. The null message signals that
        // nothing needs reporting.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Both maps are empty because there are no FTS shadow tables and no views. Writes to any of the
   * ten named tables notify observers of queries that read them, so a new table missing from this
   * list would never trigger updates.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "exchange_rate",
        "wallets_balance", "daily_wallet_balance", "chart_cache", "chart_wallet_cache",
        "chart_category_cache", "photo_to_delete", "notification_scheduled_success",
        "notification_scheduled_error", "notification_scheduled_in_advance")
  }

  /**
   * Passing true tells performClear that some tables carry foreign keys, since both chart link
   * tables reference chart_cache. The table list must stay in step with createAllTables.
   */
  public override fun clearAllTables() {
    super.performClear(true, "exchange_rate", "wallets_balance", "daily_wallet_balance",
        "chart_cache", "chart_wallet_cache", "chart_category_cache", "photo_to_delete",
        "notification_scheduled_success", "notification_scheduled_error",
        "notification_scheduled_in_advance")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports it needs, so the
   * base class can check they were supplied. The keys are the interface types the DAO properties
   * expose, which is why ErrorNotificationDao is paired with NotificationScheduledErrorDaoImpl.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> = buildMap {
    put(ExchangeRateDao::class, ExchangeRateDaoImpl.getRequiredConverters())
    put(WalletBalanceDao::class, WalletBalanceDaoImpl.getRequiredConverters())
    put(DailyWalletBalanceDao::class, DailyWalletBalanceDaoImpl.getRequiredConverters())
    put(TransactionChartCacheDao::class, TransactionChartCacheDaoImpl.getRequiredConverters())
    put(AccountChartCacheDao::class, AccountChartCacheDaoImpl.getRequiredConverters())
    put(CategoryChartCacheDao::class, CategoryChartCacheDaoImpl.getRequiredConverters())
    put(ChartCacheDao::class, ChartCacheDaoBase.getRequiredConverters())
    put(PhotoToDeleteDao::class, PhotoToDeleteDaoImpl.getRequiredConverters())
    put(NotificationScheduledSuccessDao::class,
      NotificationScheduledSuccessDaoImpl.getRequiredConverters())
    put(ErrorNotificationDao::class, NotificationScheduledErrorDaoImpl.getRequiredConverters())
    put(InAdvanceNotificationDao::class,
      NotificationScheduledInAdvanceDaoImpl.getRequiredConverters())
  }

  /**
   * Returns a new empty set, so no auto-migration spec instances are required, and the map passed
   * to createAutoMigrations carries none.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Builds new AutoMigrationOne and AutoMigrationTwo instances on each call. Neither takes a spec,
   * so the autoMigrationSpecs argument is not read.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    _autoMigrations.add(AutoMigrationOne())
    _autoMigrations.add(AutoMigrationTwo())
    return _autoMigrations
  }

  /**
   * Each DAO getter reads its lazy holder. The first read constructs the DAO, and every later read
   * returns that same instance for the life of this database object.
   */
  override val exchangeRateDao: ExchangeRateDao get() = _exchangeRateDao.value

  override val walletBalanceDao: WalletBalanceDao get() = _walletBalanceDao.value

  override val dailyWalletBalanceDao: DailyWalletBalanceDao get() = _dailyWalletBalanceDao.value

  override val transactionChartCacheDao: TransactionChartCacheDao get() =
      _transactionChartCacheDao.value

  override val accountChartCacheDao: AccountChartCacheDao get() = _accountChartCacheDao.value

  override val categoryChartCacheDao: CategoryChartCacheDao get() = _categoryChartCacheDao.value

  override val chartCacheDao: ChartCacheDao get() = _chartCacheDao.value

  override val photoToDeleteDao: PhotoToDeleteDao get() = _photoToDeleteDao.value

  override val notificationScheduledSuccessDao: NotificationScheduledSuccessDao get() =
      _notificationScheduledSuccessDao.value

  /**
   * Exposes the concrete error DAO held by the untyped lazy field as ErrorNotificationDao. The
   * in-advance DAO is exposed as InAdvanceNotificationDao in the same way.
   */
  override val notificationScheduledErrorDao: ErrorNotificationDao get() = _notificationScheduledErrorDao.value

  override val notificationScheduledInAdvanceDao: InAdvanceNotificationDao get() =
      _notificationScheduledInAdvanceDao.value
}
