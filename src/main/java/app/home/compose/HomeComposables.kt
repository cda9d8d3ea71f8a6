/*
 * Defines three fixed composable lambdas as private top-level values and exposes them through one
 * internal object. Being top-level vals, each is created once and reused rather than rebuilt on
 * every recomposition.
 */
package app.home.compose

import com.velreto.valdato.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.theme.ThemeColors
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

internal object HomeComposables {

    val textButtonContent = TextButtonContent

    val iconContent = IconContent

    val buttonContent = ButtonContent
}

/**
 * The icon's null content description leaves the Text beside it as the only label accessibility
 * services read.
 */
private val TextButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_navigation_close),
        contentDescription = null,
    )
    Text(
        text = stringResource(R.string.hide),
    )
}

/**
 * It has no RowScope receiver, so it fits any plain composable slot.
 */
private val IconContent: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.baseline_edit_24),
        contentDescription = stringResource(R.string.cd_edit_widgets),
        tint = ThemeColors.primaryColor,
    )
}

private val ButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.workspaces),
    )
}
