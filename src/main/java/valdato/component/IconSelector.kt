/*
 * Draws an outlined button at least 56dp tall, with an optional label and a 32dp icon in one row.
 */
package valdato.component

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Button showing the selected icon (or an "add" sign when none is selected); a click opens the icon picker.
 */
@Composable
fun IconSelector(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    selectedIcon: Int? = null,
) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = 56.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (label != null) {
                // The label takes all the width the spacer and icon leave, which pushes the icon
                // to the end; without a label, the icon sits at the start.
                Text(text = label, modifier = Modifier.weight(1f))
                Spacer(modifier = Modifier.width(16.dp))
            }
            if (selectedIcon != null) {
                // Both branches use the label as the content description, so screen readers
                // announce the same text whether or not an icon is selected.
                ResourceImage(id = selectedIcon, contentDescription = label, modifier = Modifier.size(32.dp))
            } else {
                Icon(imageVector = Icons.Default.Add, contentDescription = label, modifier = Modifier.size(32.dp))
            }
        }
    }
}
