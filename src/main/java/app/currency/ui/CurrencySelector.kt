/*
 * Draws a full-width clickable row that pairs a caption title with the selected currency symbol
 * and a trailing arrow, and sends taps to the caller's onClick. The caller owns the selection and
 * passes the symbol as a plain string, so the row keeps no state and shows exactly the text it is
 * given.
 */
package app.currency.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.R
import app.theme.captionText
import app.theme.dimens
import app.theme.headingSmall

@Composable
fun CurrencySelector(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    selectedCurrencySymbol: String
) {

    // defaultMinSize keeps the row at least as tall as an input field while still letting it grow
    // for taller content, and the clickable covers the whole row.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = MaterialTheme.dimens.inputFieldMinHeight)
            .clickable(
                onClick = onClick
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.currency_selector_title),
            style = MaterialTheme.typography.captionText
        )

        Spacer(
            modifier = Modifier
                .width(MaterialTheme.dimens.mediumSpacing)
        )

        // With a weight of 1f and end alignment, the symbol fills the space between the title and
        // the arrow and sits right next to the arrow's spacer.
        Text(
            modifier = Modifier.weight(1f),
            text = selectedCurrencySymbol,
            style = MaterialTheme.typography.headingSmall.copy(textAlign = TextAlign.End)
        )

        Spacer(
            modifier = Modifier
                .width(MaterialTheme.dimens.mediumSpacing)
        )

        // The null content description marks the arrow as decorative, so accessibility services
        // skip it.
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_right),
            contentDescription = null,
        )
    }

}
