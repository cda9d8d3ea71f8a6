package app.ui.keys

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

/** Key of the numeric keyboard showing a digit or the decimal separator. */
@Composable
fun KeyLabel(
    modifier: Modifier = Modifier,
    text: String,
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Text(text = text, style = MaterialTheme.typography.h5)
    }
}

/** Key of the numeric keyboard showing an icon (erase, dismiss). */
@Composable
fun KeyIcon(
    @DrawableRes iconRes: Int,
    tint: Color,
    modifier: Modifier = Modifier,
    contentDescription: String?,
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Icon(painter = painterResource(id = iconRes), contentDescription = contentDescription, tint = tint)
    }
}

/** Key of the numeric keyboard showing an operation symbol such as the sign toggle. */
@Composable
fun KeySymbol(
    text: String,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Text(text = text, style = MaterialTheme.typography.h6)
    }
}
