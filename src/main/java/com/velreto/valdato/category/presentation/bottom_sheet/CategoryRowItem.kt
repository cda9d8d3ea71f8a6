/*
 * Wraps CategoryRowContent as a lazy-list item and provides the theme's rowLabel typography as
 * LocalTextStyle. The label Text therefore picks up that style without setting it itself.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import app.theme.rowLabel

// Select-all row.
internal class CategoryRowItem(
    private val modifier: Modifier,
    private val state: CategoryGroupsState,
    private val onDone: (() -> Unit)?
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    private fun LazyItemScope.renderItem() {
        // The content builds a new CategoryRowContent on every recomposition and calls it at once;
        // the instance holds no state of its own.
        CompositionLocalProvider(
            LocalTextStyle provides MaterialTheme.typography.rowLabel,
            content = {
                CategoryRowContent(
                    modifier = modifier,
                    state = state,
                    onDone = onDone
                )()
            }
        )
    }

    @Composable
    override fun invoke(scope: LazyItemScope) {
        scope.renderItem()
    }
}
