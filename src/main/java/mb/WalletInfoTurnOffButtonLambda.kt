/*
 * Renders the turn-off label for a button in the theme's primary colour, which sets it apart from
 * the onSurface okay label; ComposableSingletons exposes it as lambda2.
 */
package mb

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.velreto.valdato.R
import app.theme.themeColors

internal object WalletInfoTurnOffButtonLambda : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(
            text = stringResource(R.string.turn_off),
            color = MaterialTheme.themeColors.primary,
        )
    }
}
