/*
 * Renders a Button whose click passes false to setDialogVisible for the constructor's state;
 * invoke forwards to renderButton, so the instance serves as a composable lambda.
 */
package app.chart.info

import androidx.compose.material.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** The delete dialog's first button: closes the dialog. */
internal class BarChartInfoFirstButton(
    private val state: MutableState<Boolean>
) : @Composable () -> Unit {

    private fun resetState(state: MutableState<Boolean>) {
        setDialogVisible(state, false)
    }

    @Composable
    fun renderButton() {
        val dialogState = state
        // With no keys, the handler built on first composition is kept across recompositions.
        val onClick = remember { { resetState(dialogState) } }
        Button(onClick = onClick, content = BarChartInfoComposables.firstButtonContent())
    }

    @Composable
    override fun invoke() {
        renderButton()
    }
}
