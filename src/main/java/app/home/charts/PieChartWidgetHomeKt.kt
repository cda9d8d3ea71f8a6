/*
 * Shows a saved pie chart as a home-screen widget. Tapping the container sends the chart's id to
 * onClickChart, and removal goes to onClickRemove. The legend appears only when isExpanded is
 * true, which defaults to LocalIsExpanded.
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
import dashboard.widget.WidgetUi.PieChartWidgetUi
import home.charts.components.PieChartWidgetContent
import home.presentation.widget.WidgetHomeContainer

@Composable
fun PieChartWidgetHome(
  modifier: Modifier = Modifier,
  onClickRemove: () -> Unit,
  onClickChart: (chartId: String) -> Unit,
  pieChart: PieChartWidgetUi,
  isExpanded: Boolean = LocalIsExpanded.current
) {
  // Remembered per callback and chart pair, so the clickable modifier gets a new lambda only when
  // one of them changes.
  val onClickItem = remember(onClickChart, pieChart) { { onClickChart(pieChart.chartId) } }
  // The positional null fills the parameter right after onClickRemove, so reordering these
  // arguments would change its meaning.
  WidgetHomeContainer(
    modifier = modifier.clickable(
      onClick = onClickItem
    ),
    onClickRemove = onClickRemove,
    null,
    iconRes = R.drawable.ic_pie_chart,
    widgetTitle = pieChart.chartName.asString(),
    subtitle = null
  ) {
    // Top padding separates the chart from the widget title. showLegend follows isExpanded, so
    // collapsed layouts hide the legend.
    PieChartWidgetContent(
      modifier = Modifier.padding(top = MaterialTheme.padding.widgetTextVerticalPadding),
      pieChart = pieChart,
      showLegend = isExpanded
    )
  }
}
