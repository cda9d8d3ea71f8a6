/*
 * Shows a saved bar chart as a home-screen widget. Tapping anywhere on the container sends the
 * chart's id to onClickChart, and the remove action goes to onClickRemove. The chart enters edit
 * mode when isExpanded is true, which defaults to LocalIsExpanded.
 */
package app.home.charts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.velreto.valdato.R
import app.theme.LocalIsExpanded
import app.theme.padding
import dashboard.widget.WidgetUi.BarChartWidgetUi
import home.charts.components.BarChart
import home.presentation.widget.WidgetHomeContainer

@Composable
fun BarChartWidgetHome(
  modifier: Modifier = Modifier,
  onClickRemove: () -> Unit,
  onClickChart: (chartId: String) -> Unit,
  barChart: BarChartWidgetUi,
  isExpanded: Boolean = LocalIsExpanded.current
) {
  // Keyed on both the callback and the chart, so the lambda is rebuilt only when either changes,
  // and it always sends the current chartId.
  val onClickItem = remember(onClickChart, barChart) { { onClickChart(barChart.chartId) } }
  // The unnamed null argument fills the parameter that follows onClickRemove by position, so it
  // must stay directly after it.
  WidgetHomeContainer(
    modifier = modifier.clickable(
      onClick = onClickItem
    ),
    onClickRemove = onClickRemove,
    null,
    iconRes = R.drawable.ic_bar_chart,
    widgetTitle = barChart.chartName.asString(),
    subtitle = null
  ) {
    BarChart(
      modifier = Modifier.padding(top = MaterialTheme.padding.widgetTextVerticalPadding),
      uiModel = barChart,
      isEditMode = isExpanded
    )
  }
}
