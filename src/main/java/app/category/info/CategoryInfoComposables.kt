/*
 * Holds composable lambdas, stored once as values, that draw the no/yes labels and the
 * delete-category title and message from string resources.
 */
package app.category.info

import com.velreto.valdato.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.appColors

object CategoryInfoComposables {
    /**
     * The RowScope receiver fits a button's content slot; the no label takes the theme's primary
     * color.
     */
    val `textButtonLambda-1`: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.no),
            color = MaterialTheme.appColors.primary
        )
    }

    /**
     * Same shape as the no label but tinted with secondaryColor, so the two choices look
     * different.
     */
    val `textButtonLambda-2`: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.yes),
            color = MaterialTheme.appColors.secondaryColor
        )
    }

    /**
     * Takes no receiver, so it fits a plain title slot.
     */
    val `textLambda-3`: @Composable () -> Unit = {
        Text(
            stringResource(R.string.delete_category_title)
        )
    }

    val `textLambda-4`: @Composable () -> Unit = {
        Text(
            stringResource(R.string.delete_category_message)
        )
    }
}
