/*
 * Renders a Button whose click calls loadChart and then hides the dialog; invoke forwards to
 * renderButton so the instance serves as a composable lambda.
 */
package app.chart.info

import androidx.compose.material.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** The delete dialog's second button: deletes the chart and closes the dialog. */
internal class BarChartInfoSecondButton(
    private val viewModel: ChartViewModel,
    private val state: MutableState<Boolean>
) : @Composable () -> Unit {
    /**
     * loadChart returns before the dialog state changes.
     */
    private fun clearAndReset(viewModel: ChartViewModel, state: MutableState<Boolean>) {
        viewModel.loadChart()
        setDialogVisible(state, false)
    }

    @Composable
    fun renderButton() {
        val chartViewModel = viewModel
        val dialogState = state
        // Keyed on viewModel only, so a new state alone keeps the old handler.
        val onClick = remember(viewModel) { { clearAndReset(chartViewModel, dialogState) } }
        Button(onClick = onClick, content = BarChartInfoComposables.secondButtonContent())
    }

    @Composable
    override fun invoke() {
        renderButton()
    }
}
