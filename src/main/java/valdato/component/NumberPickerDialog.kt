/*
 * Shows a modal dialog that hosts the platform NumberPicker inside Compose, so the user can choose
 * a whole number from 1 to 30. Each scroll of the wheel is copied into Compose state, so OK hands
 * the latest choice to onClickOk, while Cancel only calls onDismissRequest.
 */
package valdato.component

import android.content.Context
import android.widget.NumberPicker
import androidx.appcompat.view.ContextThemeWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import valdato.R
import app.theme.spacing

@Composable
fun NumberPickerDialog(
    onDismissRequest: () -> Unit,
    onClickOk: (Int) -> Unit,
    formatter: NumberPicker.Formatter?,
    initialValue: Int,
    modifier: Modifier = Modifier
) {
    // With default dialog properties, a back press or a tap outside also calls onDismissRequest,
    // just as Cancel does.
    Dialog(onDismissRequest = onDismissRequest) {

        Column(
            modifier = modifier
                .background(
                    color = MaterialTheme.colors.surface,
                    shape = MaterialTheme.shapes.medium
                )
        ) {
            // The state lives inside the dialog content, so it starts at initialValue and keeps
            // the user's choice across recompositions; a later change to initialValue does not
            // reset it.
            var currentValue by remember { mutableIntStateOf(initialValue) }

            // The factory builds the view once, while update runs again on recomposition and
            // re-attaches the listener, so the listener always writes into the current state.
            AndroidView(
                factory = { context: Context ->
                    NumberPicker(
                        ContextThemeWrapper(
                            context,
                            android.R.style.Widget_Material_Light_NumberPicker
                        )
                    )
                        .apply {
                            // The range is set before value, so the widget clamps the shown value
                            // into 1..30.
                            minValue = 1
                            maxValue = 30
                            value = currentValue
                            // A null formatter leaves the widget's default numeric labels.
                            formatter?.let { setFormatter(it) }
                        }
                },
                modifier = Modifier.fillMaxWidth(),
                update = {
                    it.setOnValueChangedListener { picker, oldVal, newVal ->
                        currentValue = newVal
                    }
                }
            )

            Row(
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(MaterialTheme.spacing.medium)
            ) {
                Button(onClick = onDismissRequest) {
                    Text(
                        LocalContext.current.resources.getString(R.string.timePickerCancel),
                        color = MaterialTheme.colors.onPrimary
                    )
                }

                Spacer(modifier = Modifier.width(MaterialTheme.spacing.medium))

                // OK does not close the dialog itself, so onClickOk must hide it if it should
                // disappear.
                Button(onClick = { onClickOk(currentValue) }) {
                    Text(
                        LocalContext.current.resources.getString(R.string.timePickerOk),
                        color = MaterialTheme.colors.onPrimary
                    )

                }
            }
        }
    }
}
