/*
 * Builds an outlined field from BasicTextField plus Material's outlined decoration box and puts an
 * optional counter under it in a Column. One resolved color set drives the text, cursor and
 * decoration. A TextFieldLimit.Max both rejects longer edits and turns the counter on; any other
 * limit leaves both off.
 */
package valdato.component

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ContentAlpha
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Outlined text field with an optional label, placeholder and a length limit shown as a counter.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ValdaToTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current,
    label: String? = null,
    placeholder: String? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions(),
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    textLimit: TextFieldLimit = TextFieldLimit.None,
) {
    // Resolved once per composition and shared by the text color, the cursor brush and the
    // decoration box, so all three come from the same outlined palette.
    val colors = TextFieldDefaults.outlinedTextFieldColors()
    // A color set in textStyle wins; the theme's text color for the current enabled state is used
    // only when the style's color is Unspecified.
    val textColor = textStyle.color.takeOrElse { colors.textColor(enabled).value }
    // Null for any limit other than Max, which disables both the length check in onValueChange and
    // the counter below.
    val maxLength = (textLimit as? TextFieldLimit.Max)?.length

    Column(modifier = modifier) {
        // Edits that would exceed maxLength are dropped whole, not truncated: with a limit of 10
        // and 9 characters typed, pasting 3 more leaves the value unchanged because onValueChange
        // is never called. The border slot calls ValdaToTextFieldSlot and then invokes the
        // composable it returns.
        BasicTextField(
            value = value,
            onValueChange = { if (maxLength == null || it.length <= maxLength) onValueChange(it) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            enabled = enabled,
            readOnly = readOnly,
            textStyle = textStyle.merge(TextStyle(color = textColor)),
            cursorBrush = SolidColor(colors.cursorColor(isError).value),
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            interactionSource = interactionSource,
            singleLine = singleLine,
            maxLines = maxLines,
            minLines = minLines,
        ) { innerTextField ->
            TextFieldDefaults.OutlinedTextFieldDecorationBox(
                value = value,
                innerTextField = innerTextField,
                enabled = enabled,
                singleLine = singleLine,
                visualTransformation = visualTransformation,
                interactionSource = interactionSource,
                isError = isError,
                label = label?.let { { Text(text = it) } },
                placeholder = placeholder?.let { { Text(text = it) } },
                leadingIcon = leadingIcon,
                trailingIcon = trailingIcon,
                colors = colors,
                border = {
                    ValdaToTextFieldSlot(
                        enabled = enabled,
                        isError = isError,
                        interactionSource = interactionSource,
                        colors = colors,
                        shape = MaterialTheme.shapes.small,
                    )()
                },
            )
        }
        // The counter uses the raw value's length, so a visual transformation that adds characters
        // does not change the count.
        if (maxLength != null) {
            // Right-aligned caption under the field, e.g. "7/10"; a value handed in from outside
            // that is already longer than the limit shows as, say, "12/10".
            Text(
                text = "${value.length}/$maxLength",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                color = if (value.length >= maxLength) {
                    // Chosen once the value reaches the limit, so "10/10" already shows in the
                    // error color.
                    MaterialTheme.colors.error
                } else {
                    // Below the limit, e.g. "9/10", the counter uses onSurface at medium alpha.
                    MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
                },
                textAlign = TextAlign.End,
                style = MaterialTheme.typography.caption,
            )
        }
    }
}
