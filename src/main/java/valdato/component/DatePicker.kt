/*
 * Wraps a platform CalendarView in a Compose dialog and keeps the picked day in Compose state
 * until the user confirms. AndroidView's factory creates the view once, so minDate and the
 * starting date are applied only at creation. Later picks come back through the change listener.
 */
package valdato.component

import android.widget.CalendarView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import java.time.LocalDate
import java.time.ZoneId

/**
 * Dialog with a calendar starting on [date]; dates before [dateLimit] can't be picked.
 */
@Composable
fun DatePicker(
    onDateSelected: (LocalDate?) -> Unit,
    onDismiss: () -> Unit,
    date: LocalDate,
    dateLimit: LocalDate? = null,
) {
    // Keyed on date, so a new starting date from the caller resets the pending choice.
    var selectedDate by remember(date) { mutableStateOf(date) }

    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = MaterialTheme.shapes.medium) {
            Column {
                AndroidView(
                    factory = { context ->
                        CalendarView(context).apply {
                            dateLimit?.let {
                                // CalendarView takes epoch milliseconds, and the start of the day
                                // in the device's time zone is used for both the limit and the
                                // shown date.
                                minDate = it.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
                            }
                            this.date = selectedDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
                            // The listener's month is zero-based, hence the +1: picking 3 March
                            // reports month 2.
                            setOnDateChangeListener { _, year, month, dayOfMonth ->
                                selectedDate = LocalDate.of(year, month + 1, dayOfMonth)
                            }
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                )
                Row(
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(8.dp),
                ) {
                    // The first button only dismisses; the second passes the pending date to
                    // onDateSelected and then dismisses, so the dialog closes after a choice.
                    TextButton(onClick = onDismiss, content = DatePickerDialogSingletons.lambda2)
                    TextButton(
                        onClick = {
                            onDateSelected(selectedDate)
                            onDismiss()
                        },
                        content = DatePickerDialogSingletons.lambda1,
                    )
                }
            }
        }
    }
}
