/*
 * Lazy-list item that places CategoryTitleContent inside TitleWithDivider and hands onDone through
 * unchanged.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import valdato.component.TitleWithDivider

// Section title row with close action.
internal class CategoryTitleItem(
    private val onDone: () -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    private fun LazyItemScope.renderItem() {
        // Title + close action
        TitleWithDivider {
            // Here, this is the RowScope receiver of TitleWithDivider's content lambda, which
            // CategoryTitleContent needs for its weight modifier.
            CategoryTitleContent(
                onDone = onDone
            )(this)
        }
    }

    @Composable
    override fun invoke(scope: LazyItemScope) {
        scope.renderItem()
    }
}
