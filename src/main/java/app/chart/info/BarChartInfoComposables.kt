/*
 * Returns the Cancel and Delete button contents as composable lambdas that a RowScope slot can
 * invoke. setDialogVisible writes the given flag into a MutableState.
 */
package app.chart.info

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.velreto.valdato.R

/** Contents of the delete dialog's buttons on the bar chart info screen. */
internal object BarChartInfoComposables {
    fun firstButtonContent(): @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.cancel)) }

    fun secondButtonContent(): @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.delete)) }
}

/**
 * Any state holder passed here, not just a dialog flag, gets the value written as is.
 */
internal fun setDialogVisible(state: MutableState<Boolean>, visible: Boolean) {
    state.value = visible
}
