/*
 * Draws an icon button whose icon follows showBalance: the visibility-on drawable when true,
 * visibility-off when false. The caller owns that state and flips it in onClick.
 */
package component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.velreto.valdato.R
import valdato.component.ValdaToIconButton

/** Eye button that shows or hides the amounts. */
@Composable
fun ShowBalanceIconButton(
    onClick: () -> Unit,
    showBalance: Boolean,
    modifier: Modifier = Modifier,
) {
    // contentDescription is null, so accessibility services get no label for this button.
    ValdaToIconButton(
        onClick = onClick,
        painter = painterResource(if (showBalance) R.drawable.ic_visibility_on else R.drawable.ic_visibility_off),
        contentDescription = null,
        modifier = modifier,
    )
}
