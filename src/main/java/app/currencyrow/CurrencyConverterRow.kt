/*
 * Shows a labelled exchange-rate row: a formatted one-unit amount of one currency, an outlined
 * read-only field holding the rate, the other currency's symbol and a reverse button. Symbols and
 * the formatter come from shared helpers in app.common, using the app locale taken from the
 * current context. The isReversed flag picks which currency sits on each side, and the two
 * AnimatedContent blocks swap in step. The caller passes exchangeRate already as text and gets
 * only a click callback when reversal is requested.
 */
package app.currencyrow

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ContentAlpha
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.common.CurrencyDigits
import app.common.rememberCurrencyFormatter
import app.common.CurrencyFormatInterface
import app.common.LocaleHelper
import app.theme.spacing
import valdato.transformation.AmountVisualTransformation as NumberVisualTransformation
import valdato.component.ValdaToIconButton as valdaToIconButton
import java.math.BigDecimal

/**
 * The caller's modifier is applied to the inner Row, not the outer Column, so any size or padding
 * it carries affects the rate line but not the heading above it.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CurrencyConverterRow(
    modifier: Modifier = Modifier,
    startCurrency: String,
    endCurrency: String,
    onReverseButtonClick: () -> Unit,
    exchangeRate: String,
    isReversed: Boolean,
) {

    val context = LocalContext.current
    // Locale is used for the symbol lookups and for the field's visual transformation.
    val locale = LocaleHelper.getAppLocale(context)

    // Cached per currency code, so the symbol lookup runs again only when startCurrency changes.
    val startCurrencySymbol = remember(startCurrency) {
        CurrencyDigits.getCurrencySymbol(
            locale,
            startCurrency
        )
    }
    val endCurrencySymbol =
        remember(endCurrency) { CurrencyDigits.getCurrencySymbol(locale, endCurrency) }

    val formatter: CurrencyFormatInterface =
        rememberCurrencyFormatter()

    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Medium alpha dims the heading relative to the row below it.
        CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
            Text(text = stringResource(R.string.course))
        }

        Spacer(modifier = Modifier.height(MaterialTheme.spacing.small))

        Row(
            modifier = modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Left side: with isReversed false and start "EUR", end "USD", this shows the
            // formatter's text for one EUR; when reversed it shows one USD instead.
            AnimatedContent(
                targetState = isReversed,
                label = "Animated Content currency symbol"
            ) { targetState ->
                if (targetState) Text(
                    text = formatter.format(
                        endCurrency,
                        BigDecimal.ONE
                    ), style = MaterialTheme.typography.body1
                )
                else Text(
                    text = formatter.format(
                        startCurrency,
                        BigDecimal.ONE
                    ), style = MaterialTheme.typography.body1
                )
            }

            Spacer(modifier = Modifier.width(MaterialTheme.spacing.small))

            // One interaction source is shared by the field, the decoration box and the border, so
            // the outline reacts to the field's own focus and press state.
            val interactionSource = remember { MutableInteractionSource() }

            // The same string serves as the heading and as the field's accessibility description.
            val label = stringResource(R.string.course)
            val textStyle = MaterialTheme.typography.body1.copy(textAlign = TextAlign.End)
            // BasicTextField does not read LocalContentColor, so the current content color and
            // alpha are folded into the text style by hand.
            val textColor = LocalContentColor.current.copy(alpha = LocalContentAlpha.current)
            // Keyed on style and color, so the merged style is rebuilt only when the theme
            // typography or content color changes.
            val mergedTextStyle by remember(textStyle, textColor) {
                mutableStateOf(textStyle.merge(TextStyle(color = textColor)))
            }

            // Read-only field: the rate is shown, not edited here
            BasicTextField(
                value = exchangeRate,
                onValueChange = {
                },
                modifier = Modifier
                    .weight(1f)
                    .semantics {
                        contentDescription = label
                    },
                readOnly = true,
                textStyle = mergedTextStyle,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                ),
                visualTransformation = NumberVisualTransformation(locale),
                interactionSource = interactionSource,
                decorationBox = { innerTextField ->
                    TextFieldDefaults.OutlinedTextFieldDecorationBox(
                        value = exchangeRate,
                        innerTextField = innerTextField,
                        enabled = true,
                        singleLine = true,
                        visualTransformation = VisualTransformation.None,
                        interactionSource = interactionSource,
                        contentPadding = TextFieldDefaults.outlinedTextFieldPadding(
                            start = 16.dp,
                            top = 8.dp,
                            end = 16.dp,
                            bottom = 8.dp
                        ),
                        border = {
                            TextFieldDefaults.BorderBox(
                                enabled = true,
                                isError = false,
                                interactionSource = interactionSource,
                                shape = MaterialTheme.shapes.medium,
                                colors = TextFieldDefaults.outlinedTextFieldColors(),
                            )
                        }
                    )
                },
            )

            // Right side mirrors the left: not reversed shows the end currency's symbol, reversed
            // shows the start's, so the row reads as one unit of one currency equals the rate in
            // the other.
            AnimatedContent(
                targetState = isReversed,
                modifier = Modifier.padding(horizontal = MaterialTheme.spacing.small),
                label = "Animated Content currency symbol"
            ) { targetState ->
                if (targetState) Text(
                    text = startCurrencySymbol, style = MaterialTheme.typography.body1
                )
                else Text(
                    text = endCurrencySymbol, style = MaterialTheme.typography.body1
                )
            }

            // The button only reports the click; the flip is seen here only when the caller passes
            // a new isReversed value.
            valdaToIconButton(
                onClick = onReverseButtonClick,
                painter = painterResource(app.valdaToIcons.R.drawable.ic_reverse),
                contentDescription = stringResource(R.string.reverse),
            )
        }
    }
}
