/*
 * Reads and writes charts in Realm. A chart is stored inside its workspace's chart list, so saving
 * needs the workspace, while reading, renaming and deleting find the chart by its UUID. Observers
 * get flows that emit again when the stored objects change.
 */
package home.setup

import app.common.AppHolder
import app.common.EntityId
import app.common.create
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import com.velreto.valdato.category.data.local.db.realm.model.IncomeCategoryDb
import com.velreto.valdato.chart.data.db.realm.model.Chart
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmUUID
import app.chart.model.Chart2
import app.chart.model.toChart2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ChartRepository(private val realm: Realm) {

    /** Saves [chart] in the workspace; returns the new chart's id (null when the workspace is gone). */
    suspend fun saveChart(chart: ChartQuery, workspaceId: String): String? =
        realm.write {
            // The whole write returns null and stores nothing when the workspace id matches no
            // workspace.
            val workspace = query<Workspace>("_id == $0", EntityId.create(workspaceId)).first().find()
                ?: return@write null
            // A given id is parsed as a UUID string and reused; otherwise a random one is made.
            // ownerId is the current user's id, or null when there is no current user.
            val newChart = Chart(
                id = chart.id?.let { RealmUUID.from(it) } ?: RealmUUID.random(),
                name = chart.title,
                description = chart.subTitle,
                chartType = chart.chartType,
                chartContent = chart.valuesType,
                groupingTime = chart.duration,
                ownerId = AppHolder.app.currentUser?.id
            )
            // Ids that match no wallet or category are dropped instead of failing the save: of
            // three wallet ids with one deleted, the chart keeps two.
            newChart.wallets = chart.wallets
                .mapNotNull { query<Wallet>("_id == $0", EntityId.create(it)).first().find() }
                .toRealmList()
            newChart.expenseCategories = chart.expenseCategories
                .mapNotNull { query<ExpenseCategoryDb>("_id == $0", it).first().find() }
                .toRealmList()
            newChart.incomeCategories = chart.incomeCategories
                .mapNotNull { query<IncomeCategoryDb>("_id == $0", it).first().find() }
                .toRealmList()
            // Adding the chart to the managed workspace list is what stores it in Realm.
            workspace.charts.add(newChart)
            newChart.id.toString()
        }

    /** The charts of the workspace, in the order of its chart list. */
    fun observeCharts(workspaceId: String): Flow<List<Chart2>> =
        realm.query<Workspace>("_id == $0", EntityId.create(workspaceId)).first().asFlow()
            .map { change -> change.obj?.charts?.map { it.toChart2() } ?: emptyList() }

    /**
     * A single-object flow: it emits null once the chart is deleted, or when no chart has the id.
     */
    fun observeChart(chartId: String): Flow<Chart2?> =
        realm.query<Chart>("_id == $0", RealmUUID.from(chartId)).first().asFlow()
            .map { it.obj?.toChart2() }

    /** Renames a saved chart. */
    suspend fun updateChartDetails(chartId: String, name: String?, description: String?) {
        // A missing chart leaves the write empty. A null name or description clears the stored
        // value.
        realm.write {
            query<Chart>("_id == $0", RealmUUID.from(chartId)).first().find()?.let {
                it.name = name
                it.description = description
            }
        }
    }

    suspend fun deleteChart(chartId: String) {
        realm.write {
            query<Chart>("_id == $0", RealmUUID.from(chartId)).first().find()?.let { delete(it) }
        }
    }
}
