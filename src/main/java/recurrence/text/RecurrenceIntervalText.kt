package recurrence.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import com.velreto.valdato.recurring_transactions.presentation.TransactionRecurrenceChoices

/** "Every 2 weeks": the recurrence's interval in words. */
@Composable
fun TransactionRecurrenceChoices.recurrenceIntervalText(interval: Int): String =
    pluralStringResource(intervalText, interval, interval)
