/*
 * Holds reusable composable lambdas that render text for animated headings, "no" and "yes" button
 * labels, and the delete-account title and message, so callers can pass them straight into Compose
 * content slots.
 */
package app.account

import com.velreto.valdato.R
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

	/**
	 * Resolves the UiText through asString() and centres it as h6 across the full width; the
	 * AnimatedContentScope receiver lets it serve as AnimatedContent's per-state content.
	 */
	internal val animatedContentTextLambda: @Composable AnimatedContentScope.(text: UiText) -> Unit = { text ->
		Text(
			text = text.asString(),
			modifier = Modifier.fillMaxWidth(),
			style = MaterialTheme.typography.h6.copy(textAlign = TextAlign.Center)
		)
	}

	/**
	 * The RowScope receiver matches a button content slot; "no" takes the primary text-button
	 * colour.
	 */
	internal val textButtonLambda: @Composable RowScope.() -> Unit = {
		Text(
			text = stringResource(R.string.no),
			color = MaterialTheme.extendedColors.textButtonPrimary
		)
	}

	/**
	 * "yes" takes the secondary colour.
	 */
	internal val textButtonLambda2: @Composable RowScope.() -> Unit = {
		Text(
			text = stringResource(R.string.yes),
			color = MaterialTheme.extendedColors.textButtonSecondary
		)
	}

	internal val textLambda4: @Composable () -> Unit = {
		Text(text = stringResource(R.string.delete_account_title))
	}

	internal val textLambda5: @Composable () -> Unit = {
		Text(text = stringResource(R.string.delete_account_message))
	}

	/**
	 * Unlike the h6 lambda, this h5 text is neither centred nor full-width, and its line height is
	 * fixed at 32.sp.
	 */
	internal val animatedContentLambda6: @Composable AnimatedContentScope.(it: UiText) -> Unit = {
		Text(
			text = it.asString(),
			style = MaterialTheme.typography.h5.copy(lineHeight = 32.sp)
		)
	}
}
