/*
 * Draws a full-width row with back and forward icon buttons on either side of a centered column
 * that shows the range label above a balance text. The buttons call decreaseRangeDate and
 * increaseRangeDate on the given state, which replace its dates, and the label is rebuilt from the
 * new dates. Both arrows share one enabled flag, while balanceEnabled goes only to BalanceText.
 */
package app.ui.rangetime

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.common.getAppLocale
import app.theme.AppTypography
import app.theme.spacing
import valdato.component.BalanceText
import valdato.component.ValdaToIconButton as valdaToIconButton
import com.velreto.valdato.R

/**
 * The caller's modifier comes first in the chain, with fillMaxWidth and vertical padding added
 * after it.
 */
@Composable
fun RangeTimeSelector(
    modifier: Modifier = Modifier,
    rangeTimeState: RangeTimeState,
    enabled: Boolean,
    balanceEnabled: Boolean,
    balanceText: String
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = MaterialTheme.spacing.medium),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        valdaToIconButton(
            onClick = rangeTimeState::decreaseRangeDate,
            enabled = enabled,
            painter = painterResource(R.drawable.ic_back),
            contentDescription = stringResource(R.string.back)
        )
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val locale = LocalContext.current.getAppLocale()
            // With DefaultRangeTimeState this reads snapshot state, so a step that replaces the
            // dates recomposes this column.
            val dates = rangeTimeState.getDates()
            // The label is cached per dates list and rebuilt only when a different list arrives. A
            // change of locale alone, with the same list, does not rebuild it.
            val rangeDate = remember(dates) {
                rangeTimeState.getLabel(locale)
            }
            Text(
                text = rangeDate.asString(),
                style = AppTypography.getCaptionStyle(MaterialTheme.typography)
            )
            Spacer(modifier = Modifier.height(MaterialTheme.spacing.small))
            BalanceText(
                text = balanceText,
                enabled = balanceEnabled,
                style = AppTypography.getHeadingStyle(MaterialTheme.typography)
            )
        }
        valdaToIconButton(
            onClick = rangeTimeState::increaseRangeDate,
            enabled = enabled,
            painter = painterResource(R.drawable.ic_forward),
            contentDescription = stringResource(R.string.next)
        )
    }
}
