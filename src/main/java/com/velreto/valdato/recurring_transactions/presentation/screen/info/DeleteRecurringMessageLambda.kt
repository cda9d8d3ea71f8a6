/*
 * Holds a composable that shows the localized delete-recurring message as plain Text with default
 * styling and no parameters.
 */
package com.velreto.valdato.recurring_transactions.presentation.screen.info

import com.velreto.valdato.R
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal object DeleteRecurringMessageLambda {
    val content: @Composable () -> Unit = {
        Text(text = stringResource(R.string.delete_recurring_message))
    }
}
