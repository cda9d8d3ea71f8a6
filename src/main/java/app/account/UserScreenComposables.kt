package app.account

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.common.UiText
import app.theme.extendedColors

object UserScreenComposables {

	internal val animatedContentTextLambda: @Composable AnimatedContentScope.(text: UiText) -> Unit = { text ->
		Text(
			text = text.asString(),
			modifier = Modifier.fillMaxWidth(),
			style = MaterialTheme.typography.h6.copy(textAlign = TextAlign.Center)
		)
	}

	internal val textButtonLambda: @Composable RowScope.() -> Unit = {
		Text(
			text = stringResource(2131952263),
			color = MaterialTheme.extendedColors.textButtonPrimary
		)
	}

	internal val textButtonLambda2: @Composable RowScope.() -> Unit = {
		Text(
			text = stringResource(2131952494),
			color = MaterialTheme.extendedColors.textButtonSecondary
		)
	}

	internal val textLambda4: @Composable () -> Unit = {
		Text(text = stringResource(2131951971))
	}

	internal val textLambda5: @Composable () -> Unit = {
		Text(text = stringResource(2131951970))
	}

	internal val animatedContentLambda6: @Composable AnimatedContentScope.(it: UiText) -> Unit = {
		Text(
			text = it.asString(),
			style = MaterialTheme.typography.h5.copy(lineHeight = 32.sp)
		)
	}
}
