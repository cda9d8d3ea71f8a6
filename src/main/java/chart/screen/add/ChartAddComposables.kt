/*
 * Holds four composable lambdas, each drawing one Text whose string is looked up from resources
 * when it is composed, so the label follows the current configuration.
 */
package chart.screen.add

import com.velreto.valdato.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Shared text lambdas used as button contents on the chart add screen.
 */
object ChartAddComposables {

    /**
     * The RowScope receiver lets this value fill any row-scoped content slot, such as a button's
     * content parameter.
     */
    val lambda1: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.all_categories)
        )
    }

    val lambda2: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.all_categories)
        )
    }

    val lambda3: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.all_dates)
        )
    }

    val lambda4: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.ok)
        )
    }
}
