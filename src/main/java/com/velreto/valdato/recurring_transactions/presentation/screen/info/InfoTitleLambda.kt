package com.velreto.valdato.recurring_transactions.presentation.screen.info

import androidx.compose.foundation.layout.o0_2
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import resources.stringResource
import app.theme.titleStyle

internal object InfoTitleLambda {
    // Title content passed to TitleWithDivider on the recurring transaction info screen
    val content: @Composable o0_2.() -> Unit = {
        Text(
            text = stringResource(2131951701),
            style = titleStyle(MaterialTheme.typography)
        )
    }
}
