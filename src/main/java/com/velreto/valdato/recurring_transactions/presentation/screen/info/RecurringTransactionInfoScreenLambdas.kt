package com.velreto.valdato.recurring_transactions.presentation.screen.info

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Composable lambdas shared by the recurring transaction info screen and its previews.
internal object RecurringTransactionInfoScreenLambdas {
    val emptyContent: @Composable () -> Unit = InfoScreenLambda1.content

    val primaryButtonContent: @Composable RowScope.() -> Unit = InfoScreenLambda2.content

    val errorButtonContent: @Composable RowScope.() -> Unit = InfoScreenLambda3.content

    val dialogTitle: @Composable () -> Unit = InfoScreenLambda4.content

    val dialogText: @Composable () -> Unit = InfoScreenLambda5.content

    val labelText: @Composable () -> Unit = InfoScreenLambda6.content

    val secondLabelText: @Composable () -> Unit = InfoScreenLambda7.content

    val titleWithDividerContent: @Composable RowScope.() -> Unit = InfoScreenLambda8.content

    val infoTitleContent: @Composable RowScope.() -> Unit = InfoTitleLambda.content

    @JvmField
    val scheduledTransactionRowPreview: @Composable () -> Unit = InfoScreenLambda10.content

    @JvmField
    val recurringExpenseTransactionDetailsPreview: @Composable () -> Unit = InfoScreenLambda11.content

    @JvmField
    val recurringTransactionInfoScreenPreview: @Composable () -> Unit = InfoScreenLambda12.content
}
