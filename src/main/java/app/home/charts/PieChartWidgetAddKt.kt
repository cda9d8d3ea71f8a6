/*
 * Draws the pie-chart tile in the add-widget picker. Tapping the titled container calls onClick,
 * and the tile previews the caller's sample data.
 */
package app.home.charts

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.velreto.valdato.R
import dashboard.widget.WidgetUi.PieChartWidgetUi
import home.charts.components.PieChartWidgetContent
import home.presentation.widget.addContainer

@Composable
fun PieChartWidgetAdd(
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  dummyPieChartData: PieChartWidgetUi
) {
  addContainer(
    modifier = modifier,
    onClick = onClick,
    title = stringResource(id = R.string.home_add_widget_pie_chart)
  ) {
    // The legend is always shown in this preview, while the home widget shows it only when
    // expanded.
    PieChartWidgetContent(
      pieChart = dummyPieChartData,
      showLegend = true
    )
  }
}
