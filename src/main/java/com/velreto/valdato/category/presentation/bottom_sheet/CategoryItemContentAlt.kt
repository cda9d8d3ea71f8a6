/*
 * Draws the lazy-list row for one index. It folds scope and index changes into a dirty mask and
 * leaves the group untouched when skipping is possible. Otherwise it reads the category at that
 * index, flags it when it equals the selected one, and gives CategoryRow a click callback that is
 * kept across recompositions.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda
import app.category.model.Category
import app.category.model.Category2

/**
 * The list, selection and handler are fixed at construction and shared by all indices; an index
 * outside items fails at items[index].
 */
private class CategoryItemContentAlt(private val items:List<Category2>, private val selected: Category,private val onClick: (Category2) -> Unit): Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
    fun renderItemAlt(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var `$dirty` = changed
        if ((changed and 0x6) == 0) {
            `$dirty` = `$dirty` or (if (composer.changed(scope)) 0x4 else 0x2)
        }
        // The index check runs on the already updated mask; for example, changed = 0x20 leaves the
        // composer unasked and the index counted as changed.
        if ((`$dirty` and 0x30) == 0) {
            `$dirty` = `$dirty` or (if (composer.changed(index)) 0x20 else 0x10)
        }
        // Skip when neither the scope nor the index changed
        if ((`$dirty` and 0x93) != 0x92 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, `$dirty`, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
            }
            val code = items[index]
            composer.startReplaceableGroup(-146281968)
            val isSelected = code == selected
            composer.startReplaceableGroup(272381646)
            // The click callback is rebuilt only when onClick or the item changed
            val invalid = composer.changed(onClick) or composer.changedInstance(code)
            var rememberedValue = composer.rememberedValue()
            // An empty slot on first composition forces an ItemClickHandler to be created and
            // stored regardless of the change checks.
            if (invalid || rememberedValue === Composer.Empty) {
                rememberedValue = ItemClickHandler(onClick, code)
                composer.updateRememberedValue(rememberedValue)
            }
            // Below this line onClick is the stored no-argument callback, not the constructor
            // handler that takes a category.
            val onClick = rememberedValue as Function0<Unit>
            composer.endReplaceableGroup()
            CategoryRow(
                category = code,
                isSelected = isSelected,
                onClick = onClick,
                modifier = Modifier.fillMaxWidth(),
                composer = composer,
                `$changed` = 3072,
                `$default` = 0,
            )
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Called by the lazy list with four arguments, which it forwards unchanged to renderItemAlt.
     */
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        renderItemAlt(scope, index, composer, changed)
    }
}
