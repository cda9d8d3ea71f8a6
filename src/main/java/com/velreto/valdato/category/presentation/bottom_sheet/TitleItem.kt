/*
 * Draws the sheet heading, a "choose categories" label inside TitleWithDivider, with a close
 * button only when onClose is given.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

import com.velreto.valdato.R
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import valdato.component.TitleWithDivider
import valdato.component.ValdaToIconButton as budgetTrackerIconButton

internal class TitleItem(
    private val onClose: (() -> Unit)?
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        //title composable
        TitleWithDivider {
            // Weight 1 lets the label take the spare width, pushing any close button to the end.
            val mod = Modifier.weight(1.0f)

            Text(
                text = stringResource(R.string.choose_categories),
                modifier = mod
            )
            // A null onClose leaves the title without a close button rather than showing a
            // disabled one.
            onClose?.let {
                budgetTrackerIconButton(
                    onClick = it,
                    painter = painterResource(R.drawable.ic_navigation_close),
                    contentDescription = stringResource(R.string.cd_close)
                )
            }
        }
    }
}
