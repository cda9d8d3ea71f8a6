package chart.cache.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.velreto.valdato.chart.data.db.room.model.ChartCacheWithWalletsAndCategories
import kotlinx.coroutines.flow.Flow

@Dao
abstract class ChartCacheDao {
    @Transaction
    @Query("SELECT * FROM chart_cache WHERE id = :id")
    abstract fun observeChartCache(id: Long): Flow<ChartCacheWithWalletsAndCategories>
}
