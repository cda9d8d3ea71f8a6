/*
 * Draws one opening-balance entry as a horizontal row: a flag icon, a two-line column with a fixed
 * label over the wallet name, and the formatted main amount at the end. The displayed values come
 * from the passed OpeningBalanceUi, while the sign styling comes only from isPositive.
 */
package ui.openingbalance

import com.velreto.valdato.R
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.common.rememberCurrencyFormatter
import app.theme.headingStyle
import app.theme.iconSizes
import app.theme.spacing
import app.ui.transactions.OpeningBalanceUi
import valdato.component.BalanceText
import coil.compose.AsyncImage

/**
 * isPositive is taken as given and is not checked against the sign of mainAmount.
 */
@Composable
fun OpeningBalanceRow(
    modifier: Modifier = Modifier,
    openingBalanceUi: OpeningBalanceUi,
    isPositive: Boolean
) {
    val formatter = rememberCurrencyFormatter()

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Drawable resource id of the row icon
        AsyncImage(
            model = R.drawable.ic_twotone_flag,
            contentDescription = null,
            modifier = Modifier.size(MaterialTheme.iconSizes.medium)
        )

        Spacer(modifier = Modifier.width(MaterialTheme.spacing.small))

        // Weight 1f lets this column fill the width left after the icon, spacers and amount, so
        // the amount sits at the row's end and a long wallet name cannot push it out.
        Column(
            modifier = Modifier.weight(1f),
        ) {
            // String resource id of the row label
            Text(
                text = stringResource(R.string.category_opening_balance),
                style = MaterialTheme.typography.headingStyle
            )

            Spacer(modifier = Modifier.height(MaterialTheme.spacing.extraSmall))

            Text(
                text = openingBalanceUi.wallet.name,
                style = MaterialTheme.typography.caption
            )
        }

        Spacer(modifier = Modifier.width(MaterialTheme.spacing.medium))

        // Aligning to Top overrides the row's centered alignment, so the amount lines up with the
        // label line rather than the middle of both lines.
        BalanceText(
            text = formatter.format(openingBalanceUi.mainAmount),
            isPositive = isPositive,
            style = MaterialTheme.typography.headingStyle,
            modifier = Modifier.align(Alignment.Top)
        )
    }
}
