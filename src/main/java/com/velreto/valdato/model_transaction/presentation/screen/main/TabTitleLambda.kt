/*
 * Composable tab label that shows the tab's title, turned into a string with the current Android
 * Context.
 */
package com.velreto.valdato.model_transaction.presentation.screen.main

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

internal class TabTitleLambda(private val tab: ModelsTab) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Text(tab.title.asString(LocalContext.current))
    }
}
