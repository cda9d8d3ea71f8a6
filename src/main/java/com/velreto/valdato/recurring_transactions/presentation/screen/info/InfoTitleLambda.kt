/*
 * Holds one reusable composable lambda, scoped to a row, that shows the localized categories
 * string in the theme's title style.
 */
package com.velreto.valdato.recurring_transactions.presentation.screen.info

import com.velreto.valdato.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.titleStyle

/**
 * The lambda lives in an object property, so it is built once and every caller receives the same
 * instance.
 */
internal object InfoTitleLambda {
    // Title content passed to TitleWithDivider on the recurring transaction info screen
    val content: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.categories),
            style = MaterialTheme.typography.titleStyle
        )
    }
}
