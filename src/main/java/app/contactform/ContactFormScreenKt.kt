/*
 * Renders a contact form where the user picks a topic, enters a name and a message, and hands the
 * result to an external email app. Every input goes to ContactFormViewModel as a
 * ContactFormScreenEvent, and the UI redraws from the state flow it exposes, so the fields show
 * only what the view model has stored. The send button reads the current state and calls
 * sendContactEmail, which builds a mailto intent and opens the system chooser. Cancel only calls
 * onNavigateBack and leaves the state untouched.
 */
package app.contactform

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.VisualTransformation
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.velreto.valdato.R
import com.velreto.valdato.settings.presentation.contact_form.ContactFormOptions
import valdato.component.ValdaToButton
import valdato.component.ValdaToOutlinedButton
import valdato.component.ValdaToRadioButtonWithText
import valdato.component.ValdaToTextField
import analytics.TrackScreen
import app.theme.spacing

@Composable
fun ContactFormScreen(
    contentPadding: PaddingValues,
    onNavigateBack: () -> Unit,
    viewModel: ContactFormViewModel = hiltViewModel(),
) {
    TrackScreen("Contact Form")
    // Collection runs only while the lifecycle is at least started, and each new
    // ContactFormScreenState causes recomposition; through the delegate, every read below sees the
    // latest value.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Built once when the screen enters composition rather than on every keystroke; the enum's
    // declaration order sets the order of the radio buttons.
    val options = remember { ContactFormOptions.entries.toTypedArray() }
    val focusManager = LocalFocusManager.current
    // Read here because composition locals cannot be read inside the click handler, where
    // sendContactEmail needs a context to start the chooser.
    val context = LocalContext.current


    Box(
        modifier =
            Modifier
                .padding(contentPadding),
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(MaterialTheme.spacing.medium),
        ) {
            Text(
                text = stringResource(id = R.string.writeToUs),
                style = MaterialTheme.typography.h2,
            )
            Spacer(modifier = Modifier.height(MaterialTheme.spacing.medium))

            // Groups the radio buttons for accessibility; a button shows as selected when its
            // option equals the stored one, which starts as ERROR_TRANSLATE.
            Column(modifier = Modifier.selectableGroup()) {
                options.forEach { option ->
                    ValdaToRadioButtonWithText(
                        selected = state.contactFormOptions == option,
                        onClick = { viewModel.onEvent(ContactFormScreenEvent.OptionSelected(option)) },
                        text = option.title.asString(),
                        textStyle = MaterialTheme.typography.body1,
                    )
                }
            }

            Spacer(modifier = Modifier.height(MaterialTheme.spacing.medium))

            // Controlled field: typing emits NameChanged, and the shown text changes only after
            // the view model copies the value into the state. The Next key moves focus down to the
            // message field.
            ValdaToTextField(
                value = state.name,
                onValueChange = { viewModel.onEvent(ContactFormScreenEvent.NameChanged(it)) },
                modifier = Modifier.fillMaxWidth(),
                textStyle = MaterialTheme.typography.body1,
                label = stringResource(id = R.string.name),
                leadingIcon = { Icon(imageVector = Icons.Default.Person, contentDescription = null) },
                visualTransformation = VisualTransformation.None,
                keyboardOptions =
                    KeyboardOptions(
                        capitalization = KeyboardCapitalization.Words,
                        imeAction = ImeAction.Next,
                    ),
                keyboardActions =
                    KeyboardActions(
                        onNext = { focusManager.moveFocus(FocusDirection.Down) },
                    ),
            )

            Spacer(modifier = Modifier.height(MaterialTheme.spacing.medium))

            // Message field, at least seven lines tall; Done clears focus, which closes the
            // keyboard, and sends nothing.
            ValdaToTextField(
                value = state.text,
                onValueChange = { viewModel.onEvent(ContactFormScreenEvent.TextChanged(it)) },
                modifier = Modifier.fillMaxWidth(),
                textStyle = MaterialTheme.typography.body1,
                label = stringResource(id = R.string.messageLabel),
                leadingIcon = { Icon(imageVector = Icons.Default.Edit, contentDescription = null) },
                keyboardOptions =
                    KeyboardOptions(
                        capitalization = KeyboardCapitalization.Words,
                        imeAction = ImeAction.Done,
                    ),
                keyboardActions =
                    KeyboardActions(
                        onDone = { focusManager.clearFocus() },
                    ),
                minLines = 7,
            )

            // Takes all leftover height in the column, pushing the button row to the bottom of the
            // screen.
            Spacer(modifier = Modifier.weight(1f))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
            ) {
                ValdaToOutlinedButton(
                    onClick = onNavigateBack,
                ) {
                    Text(text = stringResource(id = R.string.cancel))
                }
                Spacer(modifier = Modifier.width(MaterialTheme.spacing.medium))
                // No checks run before sending, so an empty name or message is passed on as is;
                // the subject comes from the selected option's mailSubject.
                ValdaToButton(
                    onClick = {
                        sendContactEmail(
                            context,
                            state.contactFormOptions.mailSubject,
                            state.name,
                            state.text,
                        )
                    },
                ) {
                    Text(text = stringResource(id = R.string.send))
                }
            }
        }
    }
}

/**
 * Builds the email body and lets the system pick an email app, where the user still reviews and
 * sends the mail. For example, name "A" and text "B" give the prefix line ending in A, a blank
 * line, then B.
 */
private fun sendContactEmail(
    context: Context,
    subject: String,
    name: String,
    text: String,
) {
    val emailText = "Mail send by: $name\n\n$text"

    val intent =
        Intent(Intent.ACTION_SENDTO).apply {
            // ACTION_SENDTO with a bare mailto URI limits the choice to apps that handle email;
            // the recipient goes in EXTRA_EMAIL as a one-element array because that extra takes a
            // string array.
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf("contact@support.example"))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, emailText)
        }
    // The chooser shows the app picker each time instead of opening a default app; with a null
    // title the system uses its own.
    context.startActivity(Intent.createChooser(intent, null))
}
