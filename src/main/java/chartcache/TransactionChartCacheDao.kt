/*
 * A Room DAO interface that declares no queries; TransactionChartCacheDaoImpl implements it.
 */
package chartcache

import androidx.room.Dao

@Dao
interface TransactionChartCacheDao
