/*
 * Draws an icon-button dropdown menu with one details item; clicking it sets a shared MutableState
 * flag to true, and this code never sets it back to false.
 */
package app.chart.info

import androidx.compose.runtime.Composable
import com.velreto.valdato.R
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import ui.dropdown.DropDownMenuWithIconButton
import ui.dropdown.IconDropDownMenuItem

internal class DropdownMenuHost(private val detailsVisible: MutableState<Boolean>) : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        DropDownMenuWithIconButton {
            // Unkeyed remember keeps one click lambda while this call site stays composed, so
            // recompositions reuse the same onClick.
            val onClick = remember {
                {
                    detailsVisible.value = true
                }
            }
            // The item is never marked selected, and its label comes from string resources.
            IconDropDownMenuItem(
                onClick = onClick,
                iconRes = R.drawable.info_24px,
                text = stringResource(R.string.chart_details),
                isSelected = false
            )
        }
    }
}
