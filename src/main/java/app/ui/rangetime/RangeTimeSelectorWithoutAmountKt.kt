/*
 * Draws the same back, label and forward row as RangeTimeSelector, but without the balance text
 * and without forcing full width or padding, so layout comes only from the given modifier. Each
 * arrow has its own enabled flag, so a caller can block stepping in one direction only. The label
 * is cached with remember, keyed on the state's dates list.
 */
package app.ui.rangetime

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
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
import valdato.component.ValdaToIconButton as valdaToIconButton
import com.velreto.valdato.R

@Composable
fun RangeTimeSelectorWithoutAmount(
    modifier: Modifier = Modifier,
    rangeTimeState: RangeTimeState,
    decreaseEnabled: Boolean,
    increaseEnabled: Boolean
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        valdaToIconButton(
            onClick = rangeTimeState::decreaseRangeDate,
            enabled = decreaseEnabled,
            painter = painterResource(R.drawable.ic_back),
            contentDescription = stringResource(R.string.back)
        )
        // The label sits directly in the row between the arrows. SpaceBetween gives it equal gaps
        // on both sides, so it is centered only when the two buttons are the same width.
        val locale = LocalContext.current.getAppLocale()
        val dates = rangeTimeState.getDates()
        val rangeDate = remember(dates) {
            rangeTimeState.getLabel(locale)
        }
        Text(
            text = rangeDate.asString(),
            style = AppTypography.getCaptionStyle(MaterialTheme.typography)
        )
        valdaToIconButton(
            onClick = rangeTimeState::increaseRangeDate,
            enabled = increaseEnabled,
            painter = painterResource(R.drawable.ic_forward),
            contentDescription = stringResource(R.string.next)
        )
    }
}
