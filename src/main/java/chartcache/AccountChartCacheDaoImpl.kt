/*
 * A Room DAO implementation over the given database that adds no queries and requires no type
 * converters.
 */
package chartcache

import androidx.room.RoomDatabase
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class AccountChartCacheDaoImpl(
  private val __db: RoomDatabase,
) : AccountChartCacheDao {
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList<KClass<*>>()
  }
}
