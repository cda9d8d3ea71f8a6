/*
 * Renders a balance-visibility icon button whose icon animates through AnimatedContent whenever
 * the visible flag changes. The caller owns the flag and is expected to flip it in onClick.
 */
package valdato.component

import androidx.compose.animation.AnimatedContent
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import valdato.R

@Composable
fun ShowBalanceButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    visible: Boolean
) {
    AnimatedContent(
        targetState = visible,
        modifier = modifier,
        label = "Show Balance Icon Animated Content"
    ) { target ->
        IconButton(
            onClick = onClick
        ) {
            // With visible true the on icon shows and its description names hiding the balance;
            // with false the off icon names showing it, so the description states what a tap would
            // do.
            if (target) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_visibility_on),
                    contentDescription = stringResource(id = R.string.description_button_hide_balance)
                )
            } else {
                Icon(
                    painter = painterResource(id = R.drawable.ic_visibility_off),
                    contentDescription = stringResource(id = R.string.description_button_show_balance)
                )
            }
        }
    }
}
