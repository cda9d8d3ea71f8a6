/*
 * Renders a ChartData as a donut with an optional centred total and an optional legend to its
 * right. The ring is square, sized from the available height. Slices run clockwise from the top in
 * pieValues order, each spanning its fraction of the circle.
 */
package app.flow

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.common.rememberCurrencyFormatter
import chartdata.ChartData

/**
 * Draws [pieChartData] as a donut on a Compose Canvas, the total in the middle when [labelVisible],
 * and a legend (colour, name, share) beside it when [showLegend].
 */
@Composable
fun PieChartContent(
    modifier: Modifier = Modifier,
    pieChartData: ChartData,
    currency: String,
    showLegend: Boolean = true,
    labelVisible: Boolean = true,
) {
    val formatter = rememberCurrencyFormatter()
    // A faint track made from onSurface at 10% alpha, so it follows the theme.
    val emptyColor = MaterialTheme.colors.onSurface.copy(alpha = 0.1f)
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier.fillMaxHeight().aspectRatio(1f, matchHeightConstraintsFirst = true),
            contentAlignment = Alignment.Center
        ) {
            Canvas(modifier = Modifier.fillMaxHeight().aspectRatio(1f, matchHeightConstraintsFirst = true)) {
                // The ring is 18% of the shorter side thick. The arc box is shrunk by one stroke
                // because the stroke is centred on the arc path. For a 200px square: stroke 36,
                // diameter 164, top-left (18, 18).
                val stroke = size.minDimension * 0.18f
                val diameter = size.minDimension - stroke
                val topLeft = Offset((size.width - diameter) / 2f, (size.height - diameter) / 2f)
                // With no values only the full track is drawn, and the loop below draws nothing.
                if (pieChartData.pieValues.isEmpty()) {
                    drawArc(emptyColor, 0f, 360f, false, topLeft, Size(diameter, diameter), style = Stroke(stroke))
                }
                // drawArc measures angles clockwise from three o'clock, so -90 starts at the top.
                var start = -90f
                // Each slice starts where the previous one ended. For example, fractions 0.5 then
                // 0.25 sweep -90 to 90 and then 90 to 180, leaving the rest of the ring empty.
                pieChartData.pieValues.forEach { value ->
                    val sweep = 360f * value.fraction
                    drawArc(Color(value.color), start, sweep, false, topLeft, Size(diameter, diameter), style = Stroke(stroke))
                    start += sweep
                }
            }
            if (labelVisible) {
                Text(
                    text = formatter.format(currency, pieChartData.total),
                    style = MaterialTheme.typography.subtitle2,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.width(96.dp)
                )
            }
        }
        if (showLegend) {
            Spacer(Modifier.width(16.dp))
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // The legend lists only the first six values, although the ring draws all of them.
                // A fraction of 0.1234 prints as 12.3%, using the default locale's decimal mark.
                pieChartData.pieValues.take(6).forEach { value ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(Modifier.size(10.dp).background(Color(value.color), CircleShape))
                        Spacer(Modifier.width(8.dp))
                        Text(
                            text = "${value.name} ${"%.1f".format(value.fraction * 100f)}%",
                            style = MaterialTheme.typography.caption,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
    }
}
