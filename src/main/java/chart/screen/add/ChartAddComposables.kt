package chart.screen.add

import S.ComposableLambdas
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import u0.StringResources

/**
 * Shared text lambdas used as button contents on the chart add screen.
 */
object ChartAddComposables {

    val lambda1: @Composable() (RowScope.() -> Unit) = ComposableLambdas.create(
        key = -99152278,
        tracked = false
    ) {
        Text(
            text = StringResources.stringResource(2131951657)
        )
    }

    val lambda2: @Composable() (RowScope.() -> Unit) = ComposableLambdas.create(
        key = 1960770219,
        tracked = false
    ) {
        Text(
            text = StringResources.stringResource(2131951657)
        )
    }

    val lambda3: @Composable() (RowScope.() -> Unit) = ComposableLambdas.create(
        key = -1911040252,
        tracked = false
    ) {
        Text(
            text = StringResources.stringResource(2131951658)
        )
    }

    val lambda4: @Composable() (RowScope.() -> Unit) = ComposableLambdas.create(
        key = 2083491120,
        tracked = false
    ) {
        Text(
            text = StringResources.stringResource(2131952299)
        )
    }
}
