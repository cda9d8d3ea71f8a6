/*
 * Arranges composable children in a wrapping grid of equal cells, with each row centered.
 * ValdaToFlowRow hands its content to a stateless measure policy that measures every child once,
 * sizes all cells to the widest and tallest child, then places rows top to bottom.
 */
package home.shortcuts.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

@Composable
fun ValdaToFlowRow(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Layout(
        content = content,
        modifier = modifier,
        measurePolicy = FlowRowMeasurePolicy
    )
}

private object FlowRowMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Each item may take at most a third of the available width
        val placeables = measurables.map { measurable ->
            measurable.measure(
                constraints.copy(
                    maxWidth = constraints.maxWidth / 3
                )
            )
        }

        // Cell size comes from the largest child; maxOf throws on an empty list, so at least one
        // child is required.
        val itemWidth = placeables.maxOf { it.width }
        val itemHeight = placeables.maxOf { it.height }
        val spacing = 16.dp.toPx().toInt()
        // Counts how many cells and gaps fit: with maxWidth 1000, itemWidth 200 and spacing 48,
        // (800 / 248) + 1 gives 4 columns.
        val columns = (constraints.maxWidth - itemWidth) / (itemWidth + spacing) + 1
        val rows = placeables.chunked(columns)

        val width = constraints.maxWidth
        val height = (rows.size * itemHeight) + (spacing * (rows.size - 1))

        return layout(width, height) {
            rows.forEachIndexed { rowIndex, rowItems ->
                val y = rowIndex * (itemHeight + spacing)
                val totalRowWidth = rowItems.size * itemWidth + spacing * (rowItems.size - 1)
                // Center the row horizontally and each item within its cell
                var x = (width - totalRowWidth) / 2

                rowItems.forEach { placeable ->
                    placeable.place(x + (itemWidth - placeable.width) / 2, y)
                    x += itemWidth + spacing
                }
            }
        }
    }
}
