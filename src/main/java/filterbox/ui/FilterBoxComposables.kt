package filterbox.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.velreto.valdato.R

/**
 * Compose lambdas used by the filter box.
 */
internal object FilterBoxComposables {

    // TextButton content: a single text label
    val lambda: @Composable (RowScope.() -> Unit) =
        @Composable { Text(stringResource(R.string.done)) }
}
