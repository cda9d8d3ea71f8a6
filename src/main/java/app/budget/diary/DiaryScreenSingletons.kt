/*
 * Holds three composable lambdas that each show one localized string; as object properties they
 * are built once, so every caller shares the same instances.
 */
package app.budget.diary

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.velreto.valdato.R

object DiaryScreenSingletons {
    /**
     * The RowScope receiver means the first two lambdas can only be used as row content.
     */
    val allCategoriesSheetLambda1: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.categories))
    }
    val walletSheetLambda2: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.wallets))
    }
    val diaryTitleLambda3: @Composable () -> Unit = {
        Text(stringResource(R.string.diary))
    }
}
