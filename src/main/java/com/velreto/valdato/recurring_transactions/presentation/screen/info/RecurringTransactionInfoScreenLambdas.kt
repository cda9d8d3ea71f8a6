/*
 * Gathers the screen's composable slot lambdas and preview bodies in one object. Each property
 * takes the single content value held by a small object, so every caller reuses the same lambda
 * instance instead of creating one per use. Button slots take a RowScope receiver, and text slots
 * take none.
 */
package com.velreto.valdato.recurring_transactions.presentation.screen.info

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Composable lambdas shared by the recurring transaction info screen and its previews.
internal object RecurringTransactionInfoScreenLambdas {
    /**
     * Each property is copied once, when this object is first initialized, from the content of its
     * source object.
     */
    val emptyContent: @Composable () -> Unit = EmptyLambda.content

    /**
     * The yes text in the primary color fills the confirm button, and the no text in the error
     * color fills the other button.
     */
    val primaryButtonContent: @Composable RowScope.() -> Unit = YesButtonTextLambda.content

    val errorButtonContent: @Composable RowScope.() -> Unit = NoButtonTextLambda.content

    val dialogTitle: @Composable () -> Unit = DeleteTitleLambda.content

    val dialogText: @Composable () -> Unit = DeleteRecurringMessageLambda.content

    val labelText: @Composable () -> Unit = AmountLabelLambda.content

    val secondLabelText: @Composable () -> Unit = RecurrenceLabelLambda.content

    val titleWithDividerContent: @Composable RowScope.() -> Unit = ViewAllTextLambda.content

    val infoTitleContent: @Composable RowScope.() -> Unit = InfoTitleLambda.content

    @JvmField
    val scheduledTransactionRowPreview: @Composable () -> Unit = ScheduledTransactionRowPreviewLambda.content

    @JvmField
    val recurringExpenseTransactionDetailsPreview: @Composable () -> Unit = RecurringExpenseTransactionDetailsPreviewLambda.content

    @JvmField
    val recurringTransactionInfoScreenPreview: @Composable () -> Unit = RecurringTransactionInfoScreenPreviewLambda.content
}
