package com.velreto.valdato.category.presentation.bottom_sheet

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
            val mod = Modifier.weight(1.0f)

            Text(
                text = stringResource(2131951898),
                modifier = mod
            )
            onClose?.let {
                budgetTrackerIconButton(
                    onClick = it,
                    painter = painterResource(2131231085),
                    contentDescription = stringResource(2131951803)
                )
            }
        }
    }
}
