/*
 * Provides ready-made composable lambdas that draw localized labels for the transfer info screen.
 * They are held as values in an object so callers can pass them straight into composable slots.
 * Most of them are titles in h6 typography. The confirm and dismiss labels use the button content
 * shape and take their colors from the app theme. The accounts and categories labels keep the
 * default text style.
 */
package transfer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.velreto.valdato.R
import app.theme.appColors

// Static text contents used by the transfer info screen and its dialog.
internal object TransferInfoScreenContents {
    /**
     * The string is looked up with stringResource each time the lambda composes, so the label
     * follows the current locale.
     */
    val historyText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.history),
            style = MaterialTheme.typography.h6,
        )
    }

    val exportToCsvText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.export_to_csv),
            style = MaterialTheme.typography.h6,
        )
    }

    val selectFileToImportText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.select_file_to_import),
            style = MaterialTheme.typography.h6,
        )
    }

    val exportText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.export),
            style = MaterialTheme.typography.h6,
        )
    }

    val backText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.back),
            style = MaterialTheme.typography.h6,
        )
    }

    val cancelText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.cancel),
            style = MaterialTheme.typography.h6,
        )
    }

    /**
     * The RowScope receiver matches the content slot of Material buttons, so this lambda can be
     * passed directly as a button's content.
     */
    val confirmButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.confirm),
            color = MaterialTheme.appColors.confirmButtonColor,
        )
    }

    /**
     * This label uses the theme's dismiss color, which keeps it visually separate from the confirm
     * label.
     */
    val dismissButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.dismiss),
            color = MaterialTheme.appColors.dismissButtonColor,
        )
    }

    /**
     * No style is given here, so the text uses whatever style the surrounding composition
     * supplies.
     */
    val accountsText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.accounts),
        )
    }

    val categoriesText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.categories),
        )
    }
}
