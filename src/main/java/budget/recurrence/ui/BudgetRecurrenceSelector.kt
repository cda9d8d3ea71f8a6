/*
 * Shows the current recurrence as one clickable field made of a dimmed label, the readable
 * recurrence or a fallback text, and a trailing settings icon. It keeps no state: taps are only
 * forwarded through onClick, and the shown text changes only when the caller passes a different
 * recurrence back in.
 */
package budget.recurrence.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import application.R
import com.velreto.valdato.budget.presentation.screen.add.components.BudgetRecurrence
import app.theme.bodyMedium
import app.theme.spacing

@Composable
fun BudgetRecurrenceSelector(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    recurrence: BudgetRecurrence?,
) {
    // Null when no recurrence is set, which makes the value text below fall back to the none
    // string.
    val readableRecurrence: String? = recurrence?.readable?.asString()
    // The whole column is one click target, and onClickLabel gives accessibility services a spoken
    // name for the action.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                onClick = onClick,
                onClickLabel = stringResource(R.string.add_recurrence)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Medium content alpha dims only this label, setting it apart from the value beneath.
        CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
            Text(text = stringResource(R.string.recurrence))
        }
        Spacer(modifier = Modifier.height(MaterialTheme.spacing.small))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = readableRecurrence ?: stringResource(R.string.none),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodyMedium,
            )
            // With a null content description the icon is treated as decorative, so the column's
            // click label alone describes the action.
            Icon(
                painter = painterResource(R.drawable.ic_settings),
                contentDescription = null,
            )
        }
    }
}
