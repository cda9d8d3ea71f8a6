package app.home.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.theme.ThemeColors
import S.ComposableLambdaKt
import u0.DrawableResources
import u0.StringResources

internal object HomeComposables {

    val textButtonContent = ComposableLambdaKt.composableLambdaInstance(
        key = 962084477,
        tracked = false,
        block = TextButtonContent,
    )

    val iconContent = ComposableLambdaKt.composableLambdaInstance(
        key = 411574180,
        tracked = false,
        block = IconContent,
    )

    val buttonContent = ComposableLambdaKt.composableLambdaInstance(
        key = 951588031,
        tracked = false,
        block = ButtonContent,
    )
}

private val TextButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        painter = DrawableResources.painterResource(2131231085),
        contentDescription = null,
    )
    Text(
        text = StringResources.stringResource(2131952074),
    )
}

private val IconContent: @Composable () -> Unit = {
    Icon(
        painter = DrawableResources.painterResource(2131230915),
        contentDescription = StringResources.stringResource(2131951826),
        tint = ThemeColors.primaryColor,
    )
}

private val ButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = StringResources.stringResource(2131952492),
    )
}
