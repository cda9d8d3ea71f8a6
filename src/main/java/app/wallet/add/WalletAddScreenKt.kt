/*
 * Builds the add-wallet form inside a modal bottom sheet layout: a name field, a read-only
 * starting-balance field fed by an on-screen keypad, a currency button shown only outside edit
 * mode, an icon picker, and Cancel/Save buttons. Field values are read from the view model's
 * state, and name, icon, currency and save actions go back to it as WalletAddEvent values. The
 * sheet body depends on a remembered BottomSheetKind holder, which is passed to the button actions
 * together with the sheet state. Snackbar messages and the navigate-back flag are handled once
 * each in a LaunchedEffect and then reset through the view model.
 */
package app.wallet.add

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.R
import analytics.TrackScreen as TrackScreenView
import app.common.CurrencyDigits
import app.common.LocaleHelper
import app.currency.ui.CurrencySelector as CurrencyButton
import valdato.component.IconSelector as IconPickerButton
import app.beldevo.IconsBottomSheet
import app.ui.keyboard.AnimatedVisibilityNumericKeyboard as KeypadAnimatedVisibility
import app.theme.amount
import app.theme.appColors
import app.theme.spacing
import valdato.component.ValdaToTextField
import valdato.component.CancelOkButtonsRow
import valdato.component.TextFieldLimit as TextFieldCounter
import valdato.transformation.AmountVisualTransformation
import kotlinx.coroutines.launch
import java.util.Locale

/*
 * Screen for adding a wallet.
 */

@ExperimentalMaterialApi
@Composable
fun WalletAddScreen(
    contentPadding: PaddingValues,
    snackbarHostState: SnackbarHostState,
    onNavigateBack: () -> Unit,
    viewModel: WalletAddViewModel = hiltViewModel()
) {
    TrackScreenView("Wallet Add")
    val keyboard = LocalFocusManager.current
    val context = LocalContext.current
    // The app locale is used only for AmountVisualTransformation below; numberFormat is built with
    // Locale.getDefault() instead, so the two can differ when the app locale is overridden.
    val locale = LocaleHelper.getAppLocale(context)
    val scope = rememberCoroutineScope()
    // With skipHalfExpanded set, the sheet moves only between Hidden and Expanded, never a
    // half-open state.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    // The holder itself is kept, not only its value, because the show and hide actions below
    // receive it and can change which sheet body is composed.
    val currentSheetState = rememberCurrentBottomSheetState()
    val currentSheet by currentSheetState

    // Enabled only while the sheet is visible, so a back press with the sheet closed goes to the
    // keypad handler or to normal navigation.
    BackHandler(enabled = sheetState.isVisible) {
        scope.launch(block = ScreenEffect(sheetState))
    }

    val message by viewModel.message.collectAsState()

    // showSnackbar suspends until the snackbar is dismissed, so clearMessage runs only after that.
    // If message changes first, the effect restarts and the old call is cancelled before it is
    // cleared.
    LaunchedEffect(snackbarHostState, message) {
        message?.let { message ->
            snackbarHostState.showSnackbar(message.asString(context))
            viewModel.clearMessage()
        }
    }

    val shouldNavigateBack by viewModel.navigateBack.collectAsState()

    // Keyed on the flag, so this runs each time it changes. Resetting after onNavigateBack keeps a
    // later recomposition from navigating a second time.
    LaunchedEffect(shouldNavigateBack) {
        if (shouldNavigateBack) {
            onNavigateBack()
            viewModel.resetNavigation()
        }
    }

    val state by viewModel.state.collectAsState()
    // The MutableState is kept as a separate value so it can be handed to the keypad content,
    // while keypadVisible gives this function direct read and write access to the same state.
    val keypadVisibleState = remember { mutableStateOf(false) }
    var keypadVisible by keypadVisibleState

    // While the keypad is shown, back hides it and clears focus instead of leaving the screen.
    // Clearing focus also makes the balance field's onFocusChanged write false.
    BackHandler(enabled = keypadVisible) {
        keypadVisible = false
        keyboard.clearFocus()
    }

    // Rebuilt only when currencyCode changes. Both the trailing symbol and the currency button
    // read its currency.
    val numberFormat = remember(state.currencyCode) {
        // NumberFormat for the selected currency
        CurrencyDigits.format(Locale.getDefault(), state.currencyCode)
    }

    ModalBottomSheetLayout(
        sheetContent = {
            Spacer(Modifier.height(1.dp))
            when (currentSheet) {
                // After an icon is picked, the event goes to the view model first and then
                // DelayedShowEffect is launched with the sheet state.
                BottomSheetKind.Icons -> {
                    IconsBottomSheet(
                        onIconClick = { iconId ->
                            viewModel.onEvent(WalletAddEvent.IconSelected(iconId))
                            scope.launch(block = DelayedShowEffect(sheetState))
                        },
                        iconsGroups = viewModel.icons.collectAsState().value,
                        selectedIcon = state.iconId
                    )
                }
                BottomSheetKind.Currency -> {
                    CurrencySelector(
                        onCurrencySelected = { code ->
                            viewModel.onEvent(WalletAddEvent.CurrencySelected(code))
                            scope.launch(block = DelayedHideEffect(sheetState))
                        },
                        currencies = viewModel.currencies.collectAsState().value,
                        selected = state.currencyCode
                    )
                }
                // An empty kind still gives the sheet a body of at least 1dp width, alongside the
                // 1dp spacer above.
                BottomSheetKind.Empty -> {
                    Box(Modifier.defaultMinSize(minWidth = 1.dp))
                }
            }
        },
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.appColors.background)
            .padding(contentPadding),
        sheetState = sheetState,
        content = {
            Box(modifier = Modifier.fillMaxSize()) {
                Column(modifier = Modifier.padding(MaterialTheme.spacing.medium)) {
                    Text(
                        text = stringResource(R.string.add_wallet),
                        style = MaterialTheme.typography.h6
                    )
                    Spacer(Modifier.height(MaterialTheme.spacing.small))
                    // Input is capped at 160 characters by TextFieldCounter. The Next action moves
                    // focus on to the balance field.
                    ValdaToTextField(
                        value = state.walletName,
                        onValueChange = { name ->
                            viewModel.onEvent(WalletAddEvent.NameChanged(name))
                        },
                        modifier = Modifier.fillMaxWidth(),
                        label = stringResource(R.string.wallet_name),
                        leadingIcon = { Icon(Icons.Default.Edit, contentDescription = null) },
                        keyboardOptions = KeyboardOptions(
                            capitalization = KeyboardCapitalization.Sentences,
                            imeAction = ImeAction.Next
                        ),
                        keyboardActions = KeyboardActions(
                            onNext = { keyboard.moveFocus(FocusDirection.Next) }
                        ),
                        textLimit = TextFieldCounter.MaxLength(160)
                    )
                    Spacer(Modifier.height(MaterialTheme.spacing.medium))
                    val interactionSource = remember { MutableInteractionSource() }
                    // Tapping the read-only balance field toggles the keypad
                    val isPressed = interactionSource.collectIsPressedAsState().value
                    // Reacts only when isPressed becomes true, so releasing the press does not
                    // toggle the keypad a second time.
                    LaunchedEffect(isPressed) {
                        if (isPressed) {
                            keypadVisible = !keypadVisible
                        }
                    }
                    // The field is read-only and its onValueChange does nothing. Its text comes
                    // only from viewModel.keypadState, and focus changes also write keypadVisible,
                    // so focus and taps both drive the same state.
                    ValdaToTextField(
                        value = viewModel.keypadState.text,
                        onValueChange = { },
                        modifier = Modifier
                            .fillMaxWidth()
                            .onFocusChanged { keypadVisible = it.isFocused },
                        readOnly = true,
                        textStyle = MaterialTheme.typography.amount.copy(textAlign = TextAlign.End),
                        label = stringResource(R.string.wallet_starting_balance),
                        leadingIcon = { Icon(Icons.Default.AccountBox, contentDescription = null) },
                        trailingIcon = { CurrencySymbolText(numberFormat)() },
                        visualTransformation = AmountVisualTransformation(locale),
                        keyboardOptions = KeyboardOptions(
                            capitalization = KeyboardCapitalization.Sentences,
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(
                            onDone = { keyboard.clearFocus() }
                        ),
                        interactionSource = interactionSource
                    )
                    Spacer(Modifier.height(MaterialTheme.spacing.medium))
                    // In edit mode the currency cannot be changed, so the button and its extra
                    // spacers are left out.
                    if (!state.isEditMode) {
                        Spacer(Modifier.height(MaterialTheme.spacing.medium))
                        // The currency button launches ShowKeypadAction, and the icon picker below
                        // launches HideKeypadAction. Each gets the focus manager, sheet state and
                        // current-sheet holder.
                        CurrencyButton(
                            onClick = {
                                scope.launch(block = ShowKeypadAction(keyboard, sheetState, currentSheetState))
                            },
                            selectedCurrencySymbol = numberFormat.currency?.symbol ?: ""
                        )
                        Spacer(Modifier.height(MaterialTheme.spacing.medium))
                    }
                    IconPickerButton(
                        onClick = {
                            scope.launch(block = HideKeypadAction(keyboard, sheetState, currentSheetState))
                        },
                        selectedIcon = state.iconId
                    )
                    // Inside the Column this weight takes the remaining height, which pushes the
                    // button row to the bottom of the screen.
                    Spacer(Modifier.weight(1f))
                    // Cancel calls onNavigateBack directly, without the view model. Save only
                    // sends an event, and any navigation after saving arrives through the
                    // navigateBack flag collected above.
                    CancelOkButtonsRow(
                        modifier = Modifier.padding(vertical = MaterialTheme.spacing.medium),
                        onNegativeButtonClick = onNavigateBack,
                        onPositiveButtonClick = {
                            viewModel.onEvent(WalletAddEvent.Save)
                        },
                        negativeButtonText = stringResource(R.string.cancel),
                        positiveButtonText = stringResource(R.string.save)
                    )
                }
                // This is placed in the Box after the Column, so it draws over the form, anchored
                // to the bottom edge.
                KeypadAnimatedVisibility(
                    visible = keypadVisible,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    content = { KeyboardVisibilityContent(viewModel, keyboard, keypadVisibleState)(this) }
                )
            }
        },
    )
}

/**
 * The remember call has no keys, so initial is used only on first composition and a different
 * value passed later is ignored.
 */
@Composable
private fun rememberCurrentBottomSheetState(
    initial: BottomSheetKind = BottomSheetKind.Empty
) = remember { mutableStateOf(initial) }
