/*
 * Shows a modal dialog in which the user sets the exchange rate between a transaction's currency
 * and a wallet currency, or the resulting wallet amount, using an on-screen numeric keyboard. Two
 * keyboard states hold the texts of the two fields, and two effects keep them linked, so that
 * editing one recomputes the other through currencyExchangeState. uiState.dialogState records
 * which field owns the keyboard, while offsetState tracks the measured positions of the fields and
 * the keyboard so that the card can slide up out of the keyboard's way. OK hands back the parsed
 * rate, the inverted flag and the parsed amount.
 */
package budget.exchange

import com.velreto.valdato.R
import analytics.TrackScreen
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.common.getAppLocale
import app.common.rememberCurrencyFormatter
import valdato.component.ValdaToTextField
import valdato.component.CancelOkButtonsRow
import insert.ExchangeRateField
import app.ui.keyboard.AnimatedVisibilityNumericKeyboard
import app.ui.keyboard.NumericKeyboard
import app.theme.spacing
import valdato.transformation.AmountVisualTransformation
import java.math.BigDecimal

@Composable
fun ExchangeRateDialog(
    modifier: Modifier = Modifier,
    onClickCancel: () -> Unit,
    onClickOk: (BigDecimal, Boolean, BigDecimal) -> Unit,
    currencyExchangeState: CurrencyExchangeState,
) {
    TrackScreen("ExchangeRate Dialog")

    // The app locale is used twice: to build uiState, which supplies the decimal separator, and to
    // format the wallet amount through AmountVisualTransformation.
    val locale = getAppLocale(LocalContext.current)

    val currencyFormat = rememberCurrencyFormatter()

    val uiState = rememberExchangeRateUiState(
        transactionCurrency = currencyExchangeState.transactionCurrency,
        convertedAmountCurrency = currencyExchangeState.convertedAmountCurrency,
        currentLocale = locale,
    )

    val offsetState = rememberKeyboardOffsetState()

    // Both keyboard states are built with the same decimal separator, so the two fields accept
    // text in the same format.
    val exchangeRateKeyboardState = rememberExchangeRateNumericKeyBoardState(
        uiState.decimalSeparator,
        currencyExchangeState.exchangeRate,
    )
    val walletAmountKeyboardState = rememberWalletAmountNumericKeyBoardState(
        uiState.decimalSeparator,
        currencyExchangeState.convertedAmount,
    )

    // While the exchange rate is edited, the wallet amount follows it
    LaunchedEffect(exchangeRateKeyboardState.text) {
        // This guard stops the two effects from feeding each other. When the wallet amount is
        // being edited, its effect writes the exchange-rate text, which restarts this effect, but
        // dialogState is then KeyboardForWalletAmount, so nothing is written back. If the
        // calculation fails, the wallet amount is left as it was.
        if (uiState.dialogState == DialogState.KeyboardForExchangeRate) {
            val result = currencyExchangeState.calculateConvertedAmount(exchangeRateKeyboardState.text)
            if (result.isSuccess) {
                walletAmountKeyboardState.setTextFromString(result.getOrThrow())
            }
        }
    }

    // While the wallet amount is edited, the exchange rate follows it
    LaunchedEffect(walletAmountKeyboardState.text) {
        // This effect is the mirror of the one above. It only runs its calculation while the
        // wallet amount owns the keyboard, and it only writes the exchange-rate text when the
        // Result is a success.
        if (uiState.dialogState == DialogState.KeyboardForWalletAmount) {
            val result = currencyExchangeState.calculateTransactionAmount(walletAmountKeyboardState.text)
            if (result.isSuccess) {
                exchangeRateKeyboardState.setTextFromString(result.getOrThrow())
            }
        }
    }

    // The target offset is recomputed only when the keyboard top, the keyboard's visibility or the
    // focused field changes. The field bottoms recorded below are not keys of this remember.
    val dialogOffset by remember(offsetState.keyboardTop, offsetState.isKeyboardVisible, uiState.dialogState) {
        mutableFloatStateOf(offsetState.calculateOffset(uiState.density, uiState.dialogState))
    }

    // Changes to the target offset are tweened with FastOutSlowInEasing rather than applied at
    // once. The result goes to graphicsLayer translationY, which moves the card as drawn without
    // re-running its layout.
    val animatedOffset by animateFloatAsState(
        dialogOffset,
        tween(easing = FastOutSlowInEasing),
        label = "Dialog Offset Animation",
    )

    // Back is intercepted only while the keyboard is shown, so the first press closes the keyboard
    // and drops focus. While the keyboard is hidden, back is left to other handlers.
    BackHandler(enabled = offsetState.isKeyboardVisible) {
        offsetState.isKeyboardVisible = false
        uiState.dialogState = DialogState.None
        uiState.localFocus.clearFocus()
    }

    // A full-screen scrim of onSurface at 0.32 alpha sits behind the centred card.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.onSurface.copy(alpha = 0.32f)),
        contentAlignment = Alignment.Center,
    ) {
        Card(
            modifier = Modifier
                .padding(horizontal = MaterialTheme.spacing.medium, vertical = 44.dp)
                .fillMaxSize()
                .graphicsLayer { translationY = animatedOffset },
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(MaterialTheme.spacing.medium),
            ) {

                // Title
                Text(
                    text = stringResource(R.string.exchange_rate),
                    style = MaterialTheme.typography.h6,
                )

                Spacer(modifier = Modifier.height(MaterialTheme.spacing.small))

                // Transaction amount
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
                        Icon(imageVector = Icons.Default.ShoppingCart, contentDescription = null)
                    }

                    Spacer(modifier = Modifier.weight(1f))

                    Text(
                        text = currencyFormat.format(
                            currencyExchangeState.transactionCurrency,
                            currencyExchangeState.transactionAmount,
                        ),
                        style = MaterialTheme.typography.subtitle1,
                    )
                }

                Spacer(modifier = Modifier.height(44.dp))

                ExchangeRateField(
                    Modifier
                        .onFocusChanged {
                            // dialogState changes only when this field gains focus. Losing focus
                            // hides the keyboard but leaves dialogState as it was.
                            if (it.isFocused) {
                                uiState.dialogState = DialogState.KeyboardForExchangeRate
                            }
                            offsetState.isKeyboardVisible = it.isFocused
                        }
                        .onGloballyPositioned {
                            // Records the bottom edge of the field in root coordinates, the same
                            // space as keyboardTop, which is measured in the keyboard's own
                            // onGloballyPositioned.
                            offsetState.exchangeRateFieldBottom = it.positionInRoot().y + it.size.height
                        },
                    uiState.transactionCurrency,
                    uiState.convertedAmountCurrency,
                    {
                        // This callback flips the direction of the rate. It replaces the text by
                        // direct assignment with the result of calculateInverseRate. On failure
                        // the text is unchanged. The inverted flag shown next to it is read from
                        // currencyExchangeState on each composition.
                        val result = currencyExchangeState.calculateInverseRate(exchangeRateKeyboardState.text)
                        if (result.isSuccess) {
                            exchangeRateKeyboardState.text = result.getOrThrow()
                        }
                    },
                    exchangeRateKeyboardState.text,
                    currencyExchangeState.getIsInverted(),
                )

                Spacer(modifier = Modifier.height(44.dp))

                // The field is read-only with an empty onValueChange. Its text changes only
                // through walletAmountKeyboardState, and the field serves as a focus target that
                // opens the numeric keyboard.
                ValdaToTextField(
                    value = walletAmountKeyboardState.text,
                    onValueChange = { },
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged {
                            if (it.isFocused) {
                                uiState.dialogState = DialogState.KeyboardForWalletAmount
                            }
                            offsetState.isKeyboardVisible = it.isFocused
                        }
                        .onGloballyPositioned {
                            offsetState.walletAmountFieldBottom = it.positionInRoot().y + it.size.height
                        },
                    readOnly = true,
                    textStyle = MaterialTheme.typography.subtitle1.copy(textAlign = TextAlign.End),
                    label = stringResource(R.string.wallet_amount),
                    leadingIcon = {
                        Icon(imageVector = Icons.Default.AccountBox, contentDescription = null)
                    },
                    trailingIcon = { ExchangeRateDialogContent(uiState)() },
                    visualTransformation = AmountVisualTransformation(locale),
                )

                Spacer(modifier = Modifier.weight(1f))

                // The OK button is enabled only while isInputValid accepts both current texts. The
                // check is re-run whenever either text changes.
                val isOkEnabled by remember(exchangeRateKeyboardState.text, walletAmountKeyboardState.text) {
                    derivedStateOf {
                        currencyExchangeState.isInputValid(exchangeRateKeyboardState.text, walletAmountKeyboardState.text)
                    }
                }

                // The arguments to onClickOk follow the order of its parameters: the parsed rate,
                // the inverted flag, then the parsed wallet amount.
                CancelOkButtonsRow(
                    onNegativeButtonClick = onClickCancel,
                    onPositiveButtonClick = {
                        onClickOk(
                            currencyExchangeState.parseExchangeRate(exchangeRateKeyboardState.text),
                            currencyExchangeState.getIsInverted(),
                            currencyExchangeState.parseConvertedAmount(walletAmountKeyboardState.text),
                        )
                    },
                    negativeButtonText = stringResource(R.string.cancel),
                    positiveButtonText = stringResource(R.string.ok),
                    positiveButtonEnabled = isOkEnabled,
                )
            }
        }

        // The keyboard is aligned to the bottom of the box. The slide lambdas return the full
        // height, so the keyboard enters from just below the screen and leaves the same way.
        AnimatedVisibilityNumericKeyboard(
            offsetState.isKeyboardVisible,
            Modifier.align(Alignment.BottomCenter),
            fadeIn() + slideInVertically(tween(easing = FastOutSlowInEasing)) { it },
            fadeOut() + slideOutVertically(tween(easing = FastOutSlowInEasing)) { it },
        ) {
            // The keyboard edits whichever field currently has the focus
            val keyboardState = when (uiState.dialogState) {
                // With no field focused, the keyboard falls back to the exchange-rate state, so
                // the when always yields a state.
                DialogState.None -> exchangeRateKeyboardState
                DialogState.KeyboardForExchangeRate -> exchangeRateKeyboardState
                DialogState.KeyboardForWalletAmount -> walletAmountKeyboardState
            }

            NumericKeyboard(
                Modifier.onGloballyPositioned {
                    // The keyboard top is measured in root coordinates so that it can be compared
                    // with the recorded field bottoms. Each change restarts the offset calculation
                    // above.
                    offsetState.keyboardTop = it.positionInRoot().y
                },
                keyboardState,
                {
                    // The close action does the same three steps as the BackHandler: it hides the
                    // keyboard, resets dialogState and clears focus.
                    offsetState.isKeyboardVisible = false
                    uiState.dialogState = DialogState.None
                    uiState.localFocus.clearFocus()
                },
                false,
            )
        }
    }
}

/**
 * The remember has no keys, so the separator and initial rate are read only on the first
 * composition. Later changes to either do not reset text the user has already typed.
 */
@Composable
private fun rememberExchangeRateNumericKeyBoardState(
    decimalSeparator: Char,
    initialValue: BigDecimal,
): ExchangeRateNumericKeyBoardState = remember {
    ExchangeRateNumericKeyBoardState(decimalSeparator, initialValue)
}

/**
 * Same rule as the exchange-rate state: the converted amount is used only as the starting text,
 * and later changes to it do not reset the state.
 */
@Composable
private fun rememberWalletAmountNumericKeyBoardState(
    decimalSeparator: Char,
    initialValue: BigDecimal,
): WalletAmountNumericKeyBoardState = remember {
    WalletAmountNumericKeyBoardState(decimalSeparator, initialValue)
}
