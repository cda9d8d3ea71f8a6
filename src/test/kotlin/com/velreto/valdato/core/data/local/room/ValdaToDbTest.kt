/*
 * Exercises the Room DAOs against an in-memory ValdaToDb opened before each test and closed after
 * it, so no rows carry from one test to the next. Each test writes through a DAO and reads back,
 * checking upsert replacement, key lookups, range and list queries, duplicate inserts, deletion by
 * time and the chart cache relation. The last test instead uses ValdaToDb.create on a file
 * database, deleting any earlier file first, to check that data survives closing and reopening.
 */
package com.velreto.valdato.core.data.local.room

import android.app.Application
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import app.exchangerate.ExchangeRateEntity
import com.velreto.valdato.photo.data.PhotoToDelete
import entity.DailyWalletBalance
import entity.WalletFinalBalanceEntity
import java.math.BigDecimal
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import notifications.ScheduledErrorNotificationDb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ValdaToDbTest {

    private lateinit var db: ValdaToDb

    @Before
    fun open() {
        // allowMainThreadQueries lets the DAO calls run inside runBlocking on the test thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ValdaToDb::class.java)
            .allowMainThreadQueries()
            .build()
    }

    @After
    fun close() = db.close()

    @Test
    fun exchangeRatesAreKeptPerBaseAndCurrency() = runBlocking {
        val dao = db.exchangeRateDao
        assertNull(dao.lastUpdate("EUR"))
        dao.upsert(listOf(ExchangeRateEntity("EUR", "USD", 0.9, 10L), ExchangeRateEntity("EUR", "PLN", 0.23, 20L)))
        // Same base and currency as the first USD row, so the upsert replaces it: the rate becomes
        // 0.92 and the time 30.
        dao.upsert(listOf(ExchangeRateEntity("EUR", "USD", 0.92, 30L)))

        assertEquals(ExchangeRateEntity("EUR", "USD", 0.92, 30L), dao.get("EUR", "USD"))
        // Rates are kept per direction: EUR to USD is stored, USD to EUR is not.
        assertNull(dao.get("USD", "EUR"))
        // After the replacement the EUR rows carry times 20 and 30, and the latest update expected
        // is 30.
        assertEquals(30L, dao.lastUpdate("EUR"))
    }

    @Test
    fun walletBalancesKeepTheirAmounts() = runBlocking {
        val daily = db.dailyWalletBalanceDao
        daily.upsert(DailyWalletBalance("w1", "EUR", 100L, BigDecimal("12.50")))
        daily.upsert(DailyWalletBalance("w1", "EUR", 101L, BigDecimal("-3.25")))
        // Same wallet and day as the row before, so 7 replaces -3.25; day 101 stays the latest,
        // giving 7.
        daily.upsert(DailyWalletBalance("w1", "EUR", 101L, BigDecimal("7")))

        assertEquals(BigDecimal("7"), daily.getLatestByWallet("w1")?.amount)
        assertEquals(listOf(100L, 101L), daily.observeBalanceRange("w1", 0L, 200L).first().map { it.epochDay })
        // Of the requested days 100 and 5 only day 100 exists, so one amount comes back.
        assertEquals(listOf(BigDecimal("12.50")), daily.observeBalancesByDates("w1", listOf(100L, 5L)).first().map { it.amount })
        assertNull(daily.getByWalletAndDay("w2", 100L))

        val final = db.walletBalanceDao
        final.upsert(WalletFinalBalanceEntity("w1", BigDecimal("19.50"), "EUR"))
        final.upsert(WalletFinalBalanceEntity("w2", BigDecimal("1"), "USD"))
        assertEquals(BigDecimal("19.50"), final.observeByWalletId("w1").first().balance)
        // w3 has no row, so only w1 and w2 are returned; the set ignores their order.
        assertEquals(setOf("w1", "w2"), final.observeByWalletIds(listOf("w1", "w2", "w3")).first().map { it.walletId }.toSet())
        assertEquals(2, final.observeAll().first().size)
    }

    @Test
    fun photosToDeleteAndNotificationsAreStored() = runBlocking {
        db.photoToDeleteDao.insert(PhotoToDelete("a.jpg"))
        // The same name is inserted twice, yet the test expects a.jpg only once in the result.
        db.photoToDeleteDao.insert(PhotoToDelete("a.jpg"))
        db.photoToDeleteDao.insert(PhotoToDelete("b.jpg"))
        assertEquals(listOf("a.jpg", "b.jpg"), db.photoToDeleteDao.getAll().map { it.name }.sorted())

        val errors = db.notificationScheduledErrorDao
        errors.insert(ScheduledErrorNotificationDb(null, 5L, "t", "m", "EXPENSE", "id1"))
        errors.insert(ScheduledErrorNotificationDb(null, 50L, "t2", "m2", "INCOME", "id2"))
        // Only the row at time 5 lies before 10; the one at 50 stays.
        errors.deleteBefore(10L)
        assertEquals(listOf("id2"), errors.observeAll().first().map { it.transactionId })
    }

    @Test
    fun chartCacheComesWithItsWalletsAndCategories() = runBlocking {
        // The cache rows are written in raw SQL straight to the tables, so only the relation query
        // is tested: one wallet and two categories linked to cache id 1.
        db.openHelper.writableDatabase.apply {
            execSQL("INSERT INTO chart_cache (id, chartType, chartContent, groupingTime) VALUES (1, 'PIE', '{}', 'MONTH')")
            execSQL("INSERT INTO chart_wallet_cache (chartCacheId, walletId) VALUES (1, 'w1')")
            execSQL("INSERT INTO chart_category_cache (chartCacheId, categoryId) VALUES (1, 'c1')")
            execSQL("INSERT INTO chart_category_cache (chartCacheId, categoryId) VALUES (1, 'c2')")
        }
        val cache = db.chartCacheDao.observeChartCache(1L).first()
        assertEquals("PIE", cache.chartCache.chartType)
        assertEquals(listOf("w1"), cache.wallets.map { it.walletId })
        assertEquals(listOf("c1", "c2"), cache.categories.map { it.categoryId }.sorted())
    }

    @Test
    fun fileDatabaseReopensWithItsSchema() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // Removing any file from an earlier run means the reopened database can hold only what
        // this test wrote.
        context.deleteDatabase(ValdaToDb.NAME)
        val first = ValdaToDb.create(context)
        first.photoToDeleteDao.insert(PhotoToDelete("kept.jpg"))
        first.close()
        val second = ValdaToDb.create(context)
        assertEquals(listOf("kept.jpg"), second.photoToDeleteDao.getAll().map { it.name })
        second.close()
    }
}
