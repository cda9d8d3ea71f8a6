/*
 * Draws one currency row for the settings screen: an icon, a "symbol - name" label and a checkbox.
 * The whole row toggles the checked state. The state is not kept here: the row shows checked and
 * reports each change through onCheckedChange.
 */
package currencysettings

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import valdato.component.ValdaToCheckBox as checkBox
import currency.CurrencyDisplay
import app.theme.spacing

@Composable
fun CurrencyItem(
    modifier: Modifier = Modifier,
    currencyItem: CurrencyDisplay,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    val dimen = MaterialTheme.spacing

    // toggleable on the Row makes the full width the touch target and announces it to
    // accessibility services as a single checkbox.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = dimen.medium)
            .toggleable(
                value = checked,
                onValueChange = onCheckedChange,
                role = Role.Checkbox
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Currency icon
        AsyncImage(
            model = currencyItem.iconId,
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .clip(RoundedCornerShape(2.dp))
        )

        Spacer(Modifier.width(dimen.small))

        // Symbol - localized name
        Text(
            text = "${currencyItem.symbol} - ${currencyItem.localizedName}",
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.body2
        )

        Spacer(Modifier.width(dimen.small))

        // Checkbox
        checkBox(onCheckedChange = null, checked = checked)
    }
}
