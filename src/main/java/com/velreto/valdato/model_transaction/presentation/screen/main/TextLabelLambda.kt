/*
 * Composable label that shows the delete_model_title string resource, resolved through
 * stringResource during composition.
 */
package com.velreto.valdato.model_transaction.presentation.screen.main

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.velreto.valdato.R

internal object TextLabelLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(stringResource(R.string.delete_model_title))
    }
}
