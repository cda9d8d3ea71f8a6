package app.contactform

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Holds the Cancel label. The scope is unused and only lets this fit RowScope content.
 */
internal object ContactFormCancelButtonLambda {
    // Content of the outlined button; the row scope is the button's receiver.
    @Composable
    fun render(
        scope: RowScope,
    ) {
        Text(
            text = stringResource(R.string.cancel),
        )
    }
}
