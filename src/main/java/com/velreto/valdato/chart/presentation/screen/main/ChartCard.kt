/*
 * Renders one chart as a full-width clickable card showing a 48dp icon picked by chart type, then
 * the chart's title and description stacked beside it. The caller supplies the chart and the click
 * handler. Both the card's own click and an accessibility click action call that same handler.
 */
package com.velreto.valdato.chart.presentation.screen.main

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.velreto.valdato.R
import com.velreto.valdato.chart.ChartType
import app.chart.model.IChart
import app.theme.cardTitle
import app.theme.spacing

/**
 * The opt-in is needed because the Material Card overload that takes onClick is marked
 * experimental.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ChartCard(
    modifier: Modifier = Modifier,
    onClickCard: () -> Unit,
    chart: IChart,
) {
    // Resolved here in composition because stringResource is composable and cannot be called
    // inside the semantics lambda below.
    val cardDescription = stringResource(R.string.accessibility_chartCard)
    Card(
        onClick = onClickCard,
        modifier = modifier
            .fillMaxWidth()
            .semantics {
                // Gives accessibility services a custom label for the click action, while still
                // running the same handler as a normal tap.
                onClick(label = cardDescription) {
                    onClickCard()
                    // Returning true reports the action as handled.
                    true
                }
            },
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(MaterialTheme.spacing.medium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This when has no else branch, so adding a ChartType value requires a new branch here
            // and in the description below.
            val iconRes = when (chart.getChartType()) {
                ChartType.BarChart -> R.drawable.ic_bar_chart
                ChartType.PieChart -> R.drawable.ic_pie_chart
            }
            val iconDescription = when (chart.getChartType()) {
                ChartType.BarChart -> stringResource(R.string.bar_chart)
                ChartType.PieChart -> stringResource(R.string.pie_chart)
            }
            AsyncImage(
                model = iconRes,
                contentDescription = iconDescription,
                modifier = Modifier.size(48.dp),
            )
            Spacer(modifier = Modifier.width(MaterialTheme.spacing.medium))
            // Weight 1f gives the text column the width left after the icon and spacer, so long
            // text is cut off with an ellipsis instead of pushing the row wider.
            Column(modifier = Modifier.weight(1f)) {
                // A null title shows as empty text, capped at two lines.
                Text(
                    text = chart.getChartTitle() ?: "",
                    modifier = Modifier.padding(end = MaterialTheme.spacing.small),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.cardTitle,
                )
                Spacer(modifier = Modifier.height(MaterialTheme.spacing.extraSmall))
                Text(
                    // Falls back to a placeholder text when the chart has no description
                    text = chart.getChartDescription() ?: stringResource(R.string.no_description),
                    modifier = Modifier.padding(end = MaterialTheme.spacing.small),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.body2,
                )
            }
        }
    }
}
