/*
 * Holds ten composable lambdas, each rendering one string resource in a Text, so the same content
 * can be handed to any matching composable slot. Lambdas 1 to 6 use h6 typography; 7 and 8 carry a
 * RowScope receiver and take their colors from the extended theme; 9 and 10 keep the default text
 * style.
 */
package transaction.expenseincome.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.extendedColors
import com.velreto.valdato.R

/**
 * Shared composable content (dialog texts, button labels and snackbar messages)
 * of the expense/income info screen.
 */
object ExpenseIncomeInfoComposables {

    /**
     * Delete warning for one transaction; stringResource looks the string up during composition,
     * so it follows the current locale.
     */
    val lambda1: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.you_are_about_to_delete),
            style = MaterialTheme.typography.h6
        )
    }

    /**
     * Counterpart of lambda1 for deleting all, with the same h6 style.
     */
    val lambda2: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.you_are_about_to_delete_all),
            style = MaterialTheme.typography.h6
        )
    }

    /**
     * Follow-up caution line, also in h6.
     */
    val lambda3: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.make_sure_you_really),
            style = MaterialTheme.typography.h6
        )
    }

    /**
     * Heading text from R.string.important, in h6.
     */
    val lambda4: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.important),
            style = MaterialTheme.typography.h6
        )
    }

    /**
     * Note text in the same h6 style.
     */
    val lambda5: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.you_can_always_edit_your),
            style = MaterialTheme.typography.h6
        )
    }

    /**
     * Explanation line from R.string.when_chosen_the_transaction, also in h6.
     */
    val lambda6: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.when_chosen_the_transaction),
            style = MaterialTheme.typography.h6
        )
    }

    // Content of the confirm TextButton
    val lambda7: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.confirm),
            color = MaterialTheme.extendedColors.confirmText
        )
    }

    // Content of the cancel TextButton
    val lambda8: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.cancel),
            color = MaterialTheme.extendedColors.cancelText
        )
    }

    /**
     * Message for a single deletion; no style is given, so Text falls back to its default.
     */
    val lambda9: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.transaction_was_successfully_deleted)
        )
    }

    /**
     * Plural counterpart of lambda9, also with no style.
     */
    val lambda10: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.transactions_were_successfully_deleted)
        )
    }
}
