/*
 * Draws the show-balance toggle as a callable composable object whose clicks flip the balance flag
 * in the view model.
 */
package app.chart.info

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import component.ShowBalanceIconButton

internal class BalanceFlipButtonHost(private val viewModel: ChartViewModel, private val showBalanceState: State<Boolean>) : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        // Caching the bound reference, keyed on the view model, keeps the click lambda stable
        // across recompositions.
        val onClick = remember(viewModel) {
            viewModel::flipShowBalance
        }
        ShowBalanceIconButton(onClick = onClick, showBalance = showBalanceState.value)
    }
}
