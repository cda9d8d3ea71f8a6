/*
 * Renders the form for adding a model (title, amount, currency, categories, wallet and icon) on
 * top of a modal bottom sheet whose content is switched per selector. The screen holds no business
 * state: field edits and picks go out as ModelAddAction events through onEvent, and the caller
 * feeds results back via screenState and the keyboard, category and wallet states. A
 * ModelAddSheetController from rememberUiState holds the shared UI-only state: which sheet is
 * chosen, whether the custom numeric keyboard is visible, and the focus manager. One-shot outcomes
 * such as errors and navigation arrive as flags in screenState, and the screen acknowledges each
 * one with an event once it has acted on it.
 */
package app.modeltransaction.edit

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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import com.velreto.valdato.R
import com.velreto.valdato.category.presentation.bottom_sheet.CategoriesCheckableBottomSheet
import com.velreto.valdato.category.presentation.bottom_sheet.CategoryGroupsState
import analytics.TrackScreen as TrackScreenView
import app.category.components.CategorySelectorOneRow
import navigation.CategoryRoutes
import app.common.currencyNumberFormat
import app.common.currentLocale
import app.wallet.add.CurrencySelector as CurrencyBottomSheet
import app.currency.ui.CurrencySelector
import valdato.component.IconSelector
import app.beldevo.IconsBottomSheet
import app.theme.amountInput
import app.theme.dimens
import app.ui.keyboard.AnimatedVisibilityNumericKeyboard
import app.ui.keyboard.NumericKeyboardState
import app.wallet.bottomsheet.WalletsCheckableBottomSheet
import app.wallet.bottomsheet.WalletsCheckableState
import app.wallet.navigation.WalletScreen
import app.wallet.ui.WalletSelector
import valdato.component.ValdaToTextField
import valdato.component.CancelOkButtonsRow
import valdato.component.TextFieldLimit as TextLengthLimit
import valdato.transformation.AmountVisualTransformation

/**
 * Stateless screen composable: each user change goes out through onEvent or onGoToScreen, and it
 * shows only what the passed-in states hold. Saving sends OnSaveModel and leaves the screen only
 * after screenState.goBack turns true, while Cancel calls onGoBack directly without any event.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ModelAddScreen(
    contentPaddingValues: PaddingValues,
    screenState: ModelAddState,
    numericKeyboardState: NumericKeyboardState,
    categoriesCheckableState: CategoryGroupsState,
    walletsCheckableState: WalletsCheckableState,
    onEvent: (ModelAddAction) -> Unit,
    onGoBack: () -> Unit,
    onGoToScreen: (Any) -> Unit,
    snackbarHostState: SnackbarHostState
) {
    // Analytics tracking is skipped in previews, where LocalInspectionMode is true.
    if (!LocalInspectionMode.current) {
        TrackScreenView("Model Add")
    }

    val context = LocalContext.current

    // Remembered once for the life of this composition, so the bottom sheet selection and keyboard
    // visibility survive recompositions.
    val ui = rememberUiState()

    val focusRequester = remember { FocusRequester() }

    // Keyed on a constant, so focus goes to the title field once when the screen enters
    // composition, not on every recomposition.
    LaunchedEffect(true) {
        focusRequester.requestFocus()
    }
    // showSnackbar suspends until the snackbar is dismissed, so OnErrorMessageShown is sent only
    // after the message has been seen. That event lets the state clear the message, so the same
    // error set again later changes the key from null and shows again.
    LaunchedEffect(screenState.errorMessage, snackbarHostState) {
        screenState.errorMessage?.let { uiText ->
            snackbarHostState.showSnackbar(message = uiText.asString(context))
            onEvent(ModelAddAction.OnErrorMessageShown)
        }
    }
    // OnGoneBack resets the goBack flag after navigating. Otherwise, coming back to a retained
    // state with goBack still true would navigate away at once.
    LaunchedEffect(screenState.goBack) {
        if (screenState.goBack) {
            onGoBack()
            onEvent(ModelAddAction.OnGoneBack)
        }
    }

    // Back first closes the custom numeric keyboard and drops focus, so the amount field's focus
    // listener does not turn the keyboard back on.
    BackHandler(enabled = ui.isVisible) {
        ui.isVisible = false
        ui.focus.clearFocus()
    }
    // Registered after the keyboard handler, so when the sheet and keyboard are both showing, the
    // sheet is the one that back closes first.
    BackHandler(enabled = ui.modalBottomSheetState.isVisible) {
        ui.hide()
    }

    ModalBottomSheetLayout(
        sheetContent = {
            when (ui.sheetContent) {
                // An empty sheet still needs a non-zero height
                ModelAddSheetContent.None -> Box(
                    modifier = Modifier.defaultMinSize(minHeight = 1.dp)
                )

                // onItemClick is null and no done callback is given, so selection stays inside
                // categoriesCheckableState, which the category row below reads back.
                ModelAddSheetContent.Categories -> CategoriesCheckableBottomSheet(
                    goToAdd = { onGoToScreen(CategoryRoutes.Add.buildRoute()) },
                    onItemClick = null,
                    state = categoriesCheckableState
                )

                // Single selection with nothing excluded: every wallet is offered and one may be
                // picked. The result is read from walletsCheckableState.selectedWallets, not sent
                // as an event.
                ModelAddSheetContent.Wallets -> WalletsCheckableBottomSheet(
                    excludedWallets = emptyList(),
                    onAddWalletClick = { onGoToScreen(WalletScreen.AddEdit.route()) },
                    onDoneClick = { ui.hide() },
                    isSingleSelection = true,
                    state = walletsCheckableState
                )

                ModelAddSheetContent.Currency -> {
                    // A pick is sent as OnCurrencyChange and the sheet closes at once. The new
                    // selectedCurrency then rebuilds the number format used by the amount field.
                    CurrencyBottomSheet(
                        onCurrencySelected = { currency ->
                            onEvent(ModelAddAction.OnCurrencyChange(currency))
                            ui.hide()
                        },
                        currencies = screenState.currencies,
                        selected = screenState.selectedCurrency
                    )
                }

                ModelAddSheetContent.Icons -> {
                    // The chosen icon is sent as OnIconChange, and the sheet closes in the same
                    // click.
                    IconsBottomSheet(
                        onIconClick = { icon ->
                            onEvent(ModelAddAction.OnIconChange(icon))
                            ui.hide()
                        },
                        iconsGroups = screenState.icons,
                        selectedIcon = screenState.selectedIcon
                    )
                }
            }
        },
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background)
            .padding(contentPaddingValues),
        sheetState = ui.modalBottomSheetState
    ) {
        // Bottom-centred, so the numeric keyboard drawn after the form overlays its lower part
        // instead of pushing it up.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(MaterialTheme.dimens.medium)
            ) {
                Text(
                    text = stringResource(id = R.string.add_model),
                    style = MaterialTheme.typography.h6
                )
                Spacer(modifier = Modifier.height(MaterialTheme.dimens.small))

                TitleTextField(
                    value = screenState.title,
                    onValueChange = { newValue -> onEvent(ModelAddAction.OnTitleChange(newValue)) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequester)
                )
                Spacer(modifier = Modifier.height(MaterialTheme.dimens.medium))

                // Rebuilt only when the selected currency changes. The locale is read at that
                // moment and is not a key.
                val format = remember(screenState.selectedCurrency) {
                    currencyNumberFormat(currentLocale(context), screenState.selectedCurrency)
                }

                val amountInteractionSource = remember { MutableInteractionSource() }
                val isAmountPressed by amountInteractionSource.collectIsPressedAsState()
                // Tapping the amount field toggles the custom numeric keyboard
                LaunchedEffect(isAmountPressed) {
                    if (isAmountPressed) {
                        ui.isVisible = !ui.isVisible
                    }
                }

                // The displayed text comes only from numericKeyboardState, and onValueChange
                // ignores edits, so digits reach the amount only through the custom keyboard.
                // Gaining focus shows that keyboard and losing focus hides it.
                ValdaToTextField(
                    value = numericKeyboardState.text,
                    onValueChange = {},
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged { ui.isVisible = it.isFocused },
                    readOnly = true,
                    textStyle = MaterialTheme.typography.amountInput.copy(textAlign = TextAlign.End),
                    label = stringResource(id = R.string.amount),
                    leadingIcon = { Icon(imageVector = Icons.Outlined.Payments, contentDescription = null) },
                    trailingIcon = { CurrencySymbolContent(format)() },
                    visualTransformation = AmountVisualTransformation(currentLocale(context)),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        imeAction = ImeAction.Done
                    ),
                    interactionSource = amountInteractionSource
                )
                Spacer(modifier = Modifier.height(MaterialTheme.dimens.small))

                // Clearing focus first makes the amount field lose focus, and its listener then
                // hides the numeric keyboard before the currency sheet opens.
                CurrencySelector(
                    onClick = {
                        ui.focus.clearFocus()
                        ui.sheetContent = ModelAddSheetContent.Currency
                        ui.show()
                    },
                    selectedCurrencySymbol = format.currency?.symbol ?: ""
                )
                Spacer(modifier = Modifier.height(MaterialTheme.dimens.medium))

                // The sheet content is set before show(), so the sheet opens already showing the
                // category list.
                CategorySelectorOneRow(
                    modifier = Modifier
                        .defaultMinSize(minHeight = MaterialTheme.dimens.selectorMinHeight)
                        .fillMaxWidth(),
                    onClick = {
                        ui.sheetContent = ModelAddSheetContent.Categories
                        ui.show()
                    },
                    selectedCategories = categoriesCheckableState.selected
                )
                Spacer(modifier = Modifier.height(MaterialTheme.dimens.medium))

                // Shows the wallets currently held in walletsCheckableState, which the wallet
                // sheet updates directly.
                WalletSelector(
                    modifier = Modifier
                        .defaultMinSize(minHeight = MaterialTheme.dimens.selectorMinHeight)
                        .fillMaxWidth(),
                    onClick = {
                        ui.sheetContent = ModelAddSheetContent.Wallets
                        ui.show()
                    },
                    wallets = walletsCheckableState.selectedWallets
                )
                Spacer(modifier = Modifier.height(MaterialTheme.dimens.medium))

                // Displays screenState.selectedIcon, which changes only after OnIconChange has
                // been handled and fed back.
                IconSelector(
                    onClick = {
                        ui.sheetContent = ModelAddSheetContent.Icons
                        ui.show()
                    },
                    label = stringResource(id = R.string.icon),
                    selectedIcon = screenState.selectedIcon
                )
                // Takes the leftover height in the column so the Cancel and Save buttons sit below
                // the selectors.
                Spacer(modifier = Modifier.weight(1f))

                // Save does not navigate itself. It waits for the goBack flag handled in the
                // effect above.
                CancelOkButtonsRow(
                    modifier = Modifier.padding(MaterialTheme.dimens.medium),
                    onNegativeButtonClick = { onGoBack() },
                    onPositiveButtonClick = { onEvent(ModelAddAction.OnSaveModel) },
                    negativeButtonText = stringResource(id = R.string.cancel),
                    positiveButtonText = stringResource(id = R.string.save)
                )
            }

            // Visibility is driven only by ui.isVisible, which focus changes, taps on the amount
            // field and the back handler all write.
            AnimatedVisibilityNumericKeyboard(
                visible = ui.isVisible,
                modifier = Modifier.align(Alignment.BottomCenter),
                content = { NumericKeyboardContent(numericKeyboardState, ui)(this) }
            )
        }
    }
}

/**
 * Title input with the note label: it passes each change straight to the caller and caps length
 * with TextLengthLimit.Max(160).
 */
@Composable
internal fun TitleTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    ValdaToTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = stringResource(id = R.string.enter_your_note),
        leadingIcon = { Icon(imageVector = Icons.Outlined.Edit, contentDescription = null) },
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Sentences,
            imeAction = ImeAction.Done
        ),
        textLimit = TextLengthLimit.Max(160)
    )
}

/**
 * remember has no keys, so the controller is built once with the first scope, sheet state and
 * focus manager it is given. skipHalfExpanded makes the sheet go straight between hidden and fully
 * expanded.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun rememberUiState(
    scope: CoroutineScope = rememberCoroutineScope(),
    modalBottomSheetState: ModalBottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    ),
    focus: FocusManager = LocalFocusManager.current
) = remember {
    ModelAddSheetController(
        scope = scope,
        modalBottomSheetState = modalBottomSheetState,
        focus = focus
    )
}
