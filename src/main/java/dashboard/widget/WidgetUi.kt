/*
 * Defines the closed set of dashboard widget states as seven data-class variants of one sealed
 * interface, each holding what its widget kind shows plus an Int position. Because the interface
 * is sealed, a when over WidgetUi can be exhaustive without an else branch, so adding a variant
 * means updating every such exhaustive when.
 */
package dashboard.widget

import app.common.UiText
import app.model.ModelError
import app.ui.transactions.DateWithTransactionsUi
import chartdata.BarChartData
import com.velreto.valdato.home.presentation.home_widget.widgets.shortcuts.ShortcutsForWidgetUi
import com.velreto.valdato.budget.presentation.screen.add.components.BudgetRecurrence
import chartdata.ChartData
import wallet.WalletUi
import java.math.BigDecimal

sealed interface WidgetUi {
    /**
     * Amounts are BigDecimal rather than floating point, so they keep exact decimal values; icon
     * is nullable.
     */
    data class BudgetUiWidget(
        val id: String,
        val budgetTitle: UiText,
        val icon: Int?,
        val budgetRecurrence: BudgetRecurrence,
        val percentSpent: BigDecimal,
        val budgetAvailable: BigDecimal,
        val totSpent: BigDecimal,
        val currencyCode: String,
        val position: Int
    ) : WidgetUi

    data class TransactionsWidgetUi(
        val transactions: List<DateWithTransactionsUi>,
        val position: Int
    ) : WidgetUi

    data class WalletsWidgetUi(
        val walletsWithBalance: List<WalletUi>,
        val position: Int
    ) : WidgetUi

    data class ModelsWidgetUi(
        val models: List<ModelError>,
        val position: Int
    ) : WidgetUi

    data class ShortcutsWidgetUi(
        val shortcuts: List<ShortcutsForWidgetUi>,
        val position: Int
    ) : WidgetUi

    data class BarChartWidgetUi(
        val chartId: String,
        val chartName: UiText,
        val userCurrency: String,
        val barChartData: BarChartData,
        val position: Int
    ) : WidgetUi

    /**
     * Shares its id, name and currency fields with BarChartWidgetUi but holds ChartData instead of
     * BarChartData.
     */
    data class PieChartWidgetUi(
        val chartId: String,
        val chartName: UiText,
        val userCurrency: String,
        val pieChartData: ChartData,
        val position: Int
    ) : WidgetUi
}
