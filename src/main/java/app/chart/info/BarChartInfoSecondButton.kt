package app.chart.info

import androidx.compose.material.ButtonKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState

import kotlin.Unit
import kotlin.jvm.functions.Function0

internal class BarChartInfoSecondButton(
    private val viewModel: ChartViewModel,
    private val state: MutableState<Boolean>
) : (Composer, Int) -> Unit {

    private fun clearAndReset(viewModel: ChartViewModel, state: MutableState<Boolean>) {
        viewModel.loadChart()
        setDialogVisible(state, false)
    }

    fun renderButton(composer: Composer, i: Int) {
        if ((i and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -1473561284,
                    i,
                    -1,
                    "com.example.valdato.chart.presentation.screen.info.info_bar_chart.BarChartInfoScreen.<anonymous>.<anonymous> (BarChartInfoScreen.kt:396)"
                )
            }
            composer.T(1136671380)
            val onClick1 = composer.l(viewModel)
            val chartViewModel = viewModel
            val dialogState = state
            var value1 = composer.rememberedValue()
            if (onClick1 || value1 == Composer.Empty) {
                value1 = { clearAndReset(chartViewModel, dialogState) }
                composer.updateRememberedValue(value1)
            }
            val onClick = value1 as Function0<Unit>
            composer.J()

            ButtonKt.d(
                onClick,
                null,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                BarChartInfoComposables.secondButtonContent(),
                composer,
                805306368,
                510
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    }

    override fun invoke(composer: Composer, changed: Int) {
        renderButton(composer, changed)
    }
}
