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

class ChartRepository(private val realm: Realm) {

    suspend fun saveChart(chart: ChartQuery, workspaceId: String) {
        realm.write {
            val workspace = query<Workspace>("_id == $0", EntityId.create(workspaceId)).first().find()
                ?: return@write
            val newChart = Chart(
                id = chart.id?.let { RealmUUID.from(it) } ?: RealmUUID.random(),
                name = chart.title,
                description = chart.subTitle,
                chartType = chart.chartType,
                chartContent = chart.valuesType,
                groupingTime = chart.duration,
                ownerId = AppHolder.app.currentUser?.id
            )
            newChart.wallets = chart.wallets
                .mapNotNull { query<Wallet>("_id == $0", EntityId.create(it)).first().find() }
                .toRealmList()
            newChart.expenseCategories = chart.expenseCategories
                .mapNotNull { query<ExpenseCategoryDb>("_id == $0", it).first().find() }
                .toRealmList()
            newChart.incomeCategories = chart.incomeCategories
                .mapNotNull { query<IncomeCategoryDb>("_id == $0", it).first().find() }
                .toRealmList()
            workspace.charts.add(newChart)
        }
    }
}
