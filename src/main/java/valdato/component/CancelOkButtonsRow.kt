/*
 * Lays out a full-width row that pushes two buttons to its trailing edge: the negative action
 * through ValdaToOutlinedButton, then a theme-spaced gap, then the positive action through
 * ValdaToButton. Each button gets its own click callback, label text and enabled flag, and both
 * flags default to true.
 */
package valdato.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.themeDimensions

@Composable
fun CancelOkButtonsRow(
    modifier: Modifier = Modifier,
    onNegativeButtonClick: () -> Unit,
    onPositiveButtonClick: () -> Unit,
    negativeButtonText: String,
    positiveButtonText: String,
    negativeButtonEnabled: Boolean = true,
    positiveButtonEnabled: Boolean = true,
) {
    // fillMaxWidth combined with Arrangement.End keeps the pair right-aligned whatever the parent
    // width, with the negative button always left of the positive one.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
    ) {
        ValdaToOutlinedButton(
            onClick = onNegativeButtonClick,
            enabled = negativeButtonEnabled,
            content = {
                Text(
                    text = negativeButtonText,
                )
            },
        )

        // The gap width comes from the theme's spacing dimension, so it tracks theme values
        // instead of a fixed dp.
        Spacer(
            modifier = Modifier.width(
                MaterialTheme.themeDimensions.spacing
            )
        )

        ValdaToButton(
            onClick = onPositiveButtonClick,
            enabled = positiveButtonEnabled,
            content = {
                Text(
                    text = positiveButtonText,
                )
            }
        )
    }
}
