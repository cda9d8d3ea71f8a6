/*
 * Fills a row with the preferences title and a close button. The title has weight 1f, so it claims
 * all the width the button leaves and keeps the button at the end. The button runs onDone
 * directly. Its icon comes from the navigation module's resources, while its text and content
 * description come from this module's strings.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.velreto.valdato.category.R
import valdato.component.ValdaToIconButton as budgetTrackerIconButton

internal class CategoryTitleContent(
    private val onDone: () -> Unit
) : @Composable (RowScope) -> Unit {
    @Composable
    private fun RowScope.renderContent() {
        Text(
            text = stringResource(id = R.string.category_preferences),
            modifier = Modifier.weight(1f)
        )
        budgetTrackerIconButton(
            onClick = onDone,
            painter = painterResource(id = com.velreto.valdato.navigation.R.drawable.ic_navigation_close),
            contentDescription = stringResource(id = R.string.dismiss)
        )
    }

    @Composable
    override fun invoke(scope: RowScope) {
        scope.renderContent()
    }
}
