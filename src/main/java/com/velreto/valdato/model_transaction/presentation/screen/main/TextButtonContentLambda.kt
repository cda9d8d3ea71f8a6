/*
 * Composable button content that shows the yes string in the theme's primary text-button color.
 * The RowScope argument fits a row-content slot and is not used.
 */
package com.velreto.valdato.model_transaction.presentation.screen.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.velreto.valdato.R
import app.theme.themeColors

internal object TextButtonContentLambda : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(
            text = stringResource(R.string.yes),
            color = MaterialTheme.themeColors.textButtonPrimary,
        )
    }
}
