package com.velreto.valdato.recurring_transactions.presentation.screen.info

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.LocalThemeColors

internal object InfoScreenLambda2 {
    val content: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(2131952494), color = LocalThemeColors.current.primary)
    }
}
