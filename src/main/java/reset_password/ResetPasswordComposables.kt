/*
 * Holds fixed composable slot contents for a password reset screen: text labels, an error message
 * and visibility icons, each built from string and drawable resources when composed. Because each
 * is stored as a val, every lambda is one shared instance, so passing it to a composable gives the
 * same parameter across recompositions.
 */
package reset_password

import com.velreto.valdato.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

internal object ResetPasswordComposables {
    val lambda1: @Composable () -> Unit = {
        Text(stringResource(R.string.password))
    }

    /**
     * The integer 6 is passed as a format argument and fills the placeholder in the
     * error_password_length string.
     */
    val lambda2: @Composable () -> Unit = {
        Text(stringResource(R.string.error_password_length, 6))
    }

    /**
     * The second argument is the icon's content description, which accessibility services read in
     * place of the drawable.
     */
    val lambda3: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.baseline_visibility_off_24),
            stringResource(R.string.cd_show_password),
        )
    }

    val lambda4: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.baseline_visibility_24),
            stringResource(R.string.cd_hide_password),
        )
    }

    val lambda5: @Composable () -> Unit = {
        Text(stringResource(R.string.confirm_password))
    }

    val lambda6: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.baseline_visibility_off_24),
            stringResource(R.string.cd_hide_password),
        )
    }

    val lambda7: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.baseline_visibility_24),
            stringResource(R.string.cd_show_password),
        )
    }

    /**
     * These take a RowScope receiver, so they fit only slots whose content runs in a row scope;
     * all three render the same ok text.
     */
    val lambda8: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.ok))
    }

    val lambda9: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.ok))
    }

    val lambda10: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.ok))
    }

    val lambda11: @Composable () -> Unit = {
        Text(stringResource(R.string.reset_password))
    }
}
