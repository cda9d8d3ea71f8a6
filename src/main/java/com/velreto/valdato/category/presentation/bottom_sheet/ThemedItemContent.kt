/*
 * Renders a checkbox row as a lazy-list item under the theme's caption text style.
 * CompositionLocalProvider sets LocalTextStyle for everything composed inside it, so text in the
 * row uses the caption style unless it sets its own.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import app.theme.captionStyle

internal class ThemedItemContent(
    private val modifier: Modifier,
    private val checked: Boolean,
    private val onCheckedChange: (Boolean) -> Unit,
    private val content: @Composable RowScope.() -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        //wraps the checkbox row to add the themed text style
        CompositionLocalProvider(
            LocalTextStyle provides MaterialTheme.typography.captionStyle,
            content = { CheckboxRowContent(modifier, checked, onCheckedChange, content)() }
        )
    }
}
