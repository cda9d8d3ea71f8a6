package chart.screen.add

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Shared text lambdas used as button contents on the chart add screen.
 */
object ChartAddComposables {

    val lambda1: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = stringResource(2131951657)
        )
    }

    val lambda2: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = stringResource(2131951657)
        )
    }

    val lambda3: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = stringResource(2131951658)
        )
    }

    val lambda4: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = stringResource(2131952299)
        )
    }
}
