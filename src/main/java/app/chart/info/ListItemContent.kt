/*
 * Renders a lazy list item that holds a details text button on the surface color, aligned to the
 * end edge. Tapping the button sets the shared detailsVisible flag to true, the only write this
 * class makes to that state.
 */
package app.chart.info

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import com.velreto.valdato.R
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.theme.spacing

internal class ListItemContent(private val detailsVisible: MutableState<Boolean>) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override operator fun invoke(itemScope: LazyItemScope) {
        // CenterEnd places the button at the end edge, which is the right side in left-to-right
        // layouts.
        Box(
            modifier = Modifier.fillMaxWidth().background(MaterialTheme.colors.surface),
            contentAlignment = Alignment.CenterEnd
        ) {
            // Remembered without keys; the lambda captures the class's val detailsVisible, which
            // never changes for this instance.
            val onClick = remember {
                {
                    detailsVisible.value = true
                }
            }
            TextButton(
                onClick, modifier = Modifier.padding(horizontal = MaterialTheme.spacing.medium)
            ) {
                Text(text = stringResource(R.string.chart_details))
            }
        }
    }
}
