package app.home.compose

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

private val TextButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        painter = painterResource(2131231085),
        contentDescription = null,
    )
    Text(
        text = stringResource(2131952074),
    )
}

private val IconContent: @Composable () -> Unit = {
    Icon(
        painter = painterResource(2131230915),
        contentDescription = stringResource(2131951826),
        tint = ThemeColors.primaryColor,
    )
}

private val ButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(2131952492),
    )
}
