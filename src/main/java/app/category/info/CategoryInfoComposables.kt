package app.category.info

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.appColors

object CategoryInfoComposables {
    val `textButtonLambda-1`: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(2131952263),
            color = MaterialTheme.appColors.primary
        )
    }

    val `textButtonLambda-2`: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(2131952494),
            color = MaterialTheme.appColors.secondaryColor
        )
    }

    val `textLambda-3`: @Composable () -> Unit = {
        Text(
            stringResource(2131951975)
        )
    }

    val `textLambda-4`: @Composable () -> Unit = {
        Text(
            stringResource(2131951974)
        )
    }
}
