/*
 * Stacks an illustration, a 24.dp gap and a single button, for use where a list is empty and the
 * user can add an item. A click is handed straight to onClick.
 */
package valdato.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

@Composable
fun EmptyItemAdd(
    onClick: () -> Unit,
    buttonText: String,
    modifier: Modifier = Modifier,
    alignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
) {
    Column(
        modifier = modifier,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = alignment,
    ) {
        // weight(1f) gives the image whatever height remains after the spacer and button. Its
        // width is 30% of the column.
        AsyncImage(
            model = R.drawable.initial_setup,
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(0.3f).weight(1f),
        )
        Spacer(modifier = Modifier.height(24.dp))
        ValdaToButton(
            onClick = onClick,
        ) {
            Text(text = buttonText)
        }
    }
}
