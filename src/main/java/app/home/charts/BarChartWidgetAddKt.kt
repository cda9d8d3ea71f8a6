/*
 * Draws the bar-chart tile in the add-widget picker. It is a titled container that calls onClick
 * when tapped and previews the caller's sample data.
 */
package app.home.charts

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.velreto.valdato.R
import dashboard.widget.WidgetUi.BarChartWidgetUi
import home.charts.components.BarChart
import home.presentation.widget.addContainer

@Composable
fun BarChartWidgetAdd(
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  dummyBarChartData: BarChartWidgetUi
) {
  addContainer(
    modifier = modifier,
    onClick = onClick,
    title = stringResource(id = R.string.home_add_widget_bar_chart)
  ) {
    // Edit mode is fixed on here, whereas the home widget ties it to isExpanded.
    BarChart(
      uiModel = dummyBarChartData,
      isEditMode = true
    )
  }
}
