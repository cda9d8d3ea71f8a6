package com.velreto.valdato.recurring_transactions.presentation.screen.info

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.captionStyle

internal object InfoScreenLambda8 {
    val content: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(2131952474), style = MaterialTheme.typography.captionStyle)
    }
}
