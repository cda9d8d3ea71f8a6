package app.budget.diary

import androidx.compose.foundation.layout.o0_2
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.velreto.valdato.R

object DiaryScreenSingletons {
    val allCategoriesSheetLambda1: @Composable o0_2.() -> Unit = {
        Text(stringResource(R.string.categories))
    }
    val walletSheetLambda2: @Composable o0_2.() -> Unit = {
        Text(stringResource(R.string.wallets))
    }
    val diaryTitleLambda3: @Composable () -> Unit = {
        Text(stringResource(R.string.diary))
    }
}
