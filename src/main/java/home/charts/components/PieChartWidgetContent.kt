/*
 * Renders a dashboard pie-chart widget as a horizontally centred column: the chart name as a
 * subtitle, a small gap, then either a short placeholder message or the pie chart. Which of the
 * two appears depends only on whether the chart data has any slices. The caller's showLegend flag
 * and the widget's user currency go to the chart unchanged.
 */
package home.charts.components

import androidx.compose.ui.Alignment
import com.velreto.valdato.R
import app.flow.PieChartContent
import app.theme.getSubtitleStyle
import app.theme.sizes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import dashboard.widget.WidgetUi
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource

@Composable
internal fun PieChartWidgetContent(
    modifier: Modifier = Modifier,
    pieChart: WidgetUi.PieChartWidgetUi,
    showLegend: Boolean,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = pieChart.chartName.asString(),
            style = MaterialTheme.typography.getSubtitleStyle(),
        )
        Spacer(modifier = Modifier.height(MaterialTheme.sizes.small))
        // An empty slice list shows a 50 dp caption in place of the chart, so a widget with no
        // data still keeps a visible area below its title.
        if (pieChart.pieChartData.slices.isEmpty()) {
            Box(
                modifier = modifier.fillMaxWidth().height(50.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.common_empty_module_text),
                    style = MaterialTheme.typography.caption,
                    modifier = Modifier.align(Alignment.Center),
                )
            }
        } else {
            // Slice labels are always off here and the chart gets a fixed 150 dp height, while the
            // legend follows showLegend.
            PieChartContent(
                modifier = modifier
                    .fillMaxWidth()
                    .height(150.dp),
                pieChartData = pieChart.pieChartData,
                currency = pieChart.userCurrency,
                showLegend = showLegend,
                labelVisible = false,
            )
        }
    }
}
