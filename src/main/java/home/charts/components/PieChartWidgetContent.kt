package home.charts.components

import W.Alignment
import app.R
import app.flow.PieChartContent
import app.theme.getSubtitleStyle
import app.theme.sizes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.h
import androidx.compose.foundation.layout.i
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import dashboard.widget.WidgetUi
import J0.dp
import u0.stringResource

@Composable
internal fun PieChartWidgetContent(
    modifier: Modifier = Modifier,
    pieChart: WidgetUi.PieChartWidgetUi,
    showLegend: Boolean,
) {
    Column(
        modifier = modifier.h(),
        verticalArrangement = Arrangement.h(),
        horizontalAlignment = Alignment.k(),
    ) {
        Text(
            text = pieChart.chartName.asString(),
            style = MaterialTheme.typography.getSubtitleStyle(),
        )
        Spacer(modifier = Modifier.i(MaterialTheme.sizes.small))
        if (pieChart.pieChartData.slices.isEmpty()) {
            Box(
                modifier = modifier.h().i(50.dp),
                contentAlignment = Alignment.o(),
            ) {
                Text(
                    text = stringResource(R.string.common_empty_module_text),
                    style = MaterialTheme.typography.f(),
                    modifier = Modifier.align(Alignment.e()),
                )
            }
        } else {
            PieChartContent(
                modifier = modifier
                    .h()
                    .i(150.dp),
                pieChartData = pieChart.pieChartData,
                currency = pieChart.userCurrency,
                showLegend = showLegend,
                labelVisible = false,
            )
        }
    }
}
