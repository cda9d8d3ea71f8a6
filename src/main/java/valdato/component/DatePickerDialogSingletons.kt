/*
 * Holds two reusable RowScope composable lambdas that render dialog button labels: lambda1 the OK
 * string, lambda2 the cancel string, both tinted with the theme's primary color and button
 * typography.
 */
package valdato.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import valdato.R

@Suppress("ktlint:standard:function-naming")
internal object DatePickerDialogSingletons {
    /**
     * Being vals on an object, each lambda is created once and the same instance is handed out on
     * every access.
     */
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.ok_dialog), color = MaterialTheme.colors.primary, style = MaterialTheme.typography.button)
    }
    val lambda2: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.cancel_dialog), color = MaterialTheme.colors.primary, style = MaterialTheme.typography.button)
    }
}
