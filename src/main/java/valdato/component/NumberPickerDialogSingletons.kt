/*
 * Holds two reusable RowScope composable lambdas for dialog button labels, lambda1 showing the OK
 * string and lambda2 the cancel string, both with Text's default styling.
 */
package valdato.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import valdato.R

@Suppress("ktlint:standard:function-naming")
internal object NumberPickerDialogSingletons {
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.ok_dialog))
    }
    val lambda2: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.cancel_dialog))
    }
}
