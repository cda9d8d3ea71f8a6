/*
 * Wraps the shared bar chart for a home widget, passing it the widget's data, the user's currency
 * and the current show-amounts setting.
 */
package home.charts.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chart.info.DisplayPreferences
import app.theme.LocalShowAmounts
import dashboard.widget.WidgetUi
import app.chart.info.BarChart as BarChartContent

/** A bar chart widget's chart; its date labels show when [isEditMode] (the widget laid out expanded). */
@Composable
internal fun BarChart(
    modifier: Modifier = Modifier,
    uiModel: WidgetUi.BarChartWidgetUi,
    isEditMode: Boolean,
) {
    // The caller's modifier is kept, but full width and a 150.dp height are applied after it.
    BarChartContent(
        modifier = modifier.fillMaxWidth().height(150.dp),
        data = uiModel.barChartData,
        preferences = DisplayPreferences(uiModel.userCurrency, LocalShowAmounts.current),
        showLabels = isEditMode,
    )
}
