/*
 * Holds a RowScope composable that shows the localized yes string in the theme's primary color.
 */
package com.velreto.valdato.recurring_transactions.presentation.screen.info

import com.velreto.valdato.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.LocalThemeColors

internal object YesButtonTextLambda {
    /**
     * The color is read from LocalThemeColors at composition, so it follows the theme in effect.
     */
    val content: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.yes), color = LocalThemeColors.current.primary)
    }
}
