/*
 * Holds two composable lambdas for the category groups bottom sheet: one shows the localized title
 * text in a row, the other hands that title to TitleWithDivider as a lazy list item.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.velreto.valdato.R
import valdato.component.TitleWithDivider

internal object CategoryGroupsBottomSheetLambdas {

    val titleWithDivider: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.category_groups_bs_title))
    }


    /**
     * Passes titleWithDivider, so the list item shows the same localized title text.
     */
    val itemContent: @Composable LazyItemScope.() -> Unit = {
        TitleWithDivider(title = titleWithDivider)
    }
}
