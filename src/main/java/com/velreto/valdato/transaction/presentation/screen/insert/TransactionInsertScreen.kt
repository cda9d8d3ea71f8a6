/*
 * Draws the screen for entering an expense, income or transfer, and forwards every edit to
 * TransactionInsertViewModel. All state comes from the view model's flows collected at the top.
 * One modal bottom sheet is reused for picking the currency, categories and wallets, and the local
 * sheet value chooses which one it shows. A separate exchangeDialog value chooses which of three
 * exchange rates the ExchangeRateDialog edits. The amount is typed into the view model's
 * amountInput through NumericKeyboard and an operator row, and Save calls the save method for the
 * current tab; once the view model's saving flag turns true, the screen resets it and calls
 * onBack.
 */
package com.velreto.valdato.transaction.presentation.screen.insert

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.currency.ui.CurrencySelector
import app.currencyrow.TransferSelector
import app.currencyrow.WalletAndCategorySelector
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import budget.exchange.CurrencyExchangeState
import budget.exchange.ExchangeRateDialog
import app.ui.keyboard.NumericKeyboard
import app.wallet.Wallet2
import category.ui.ParentCategoryUi
import com.velreto.valdato.category.presentation.bottom_sheet.CategoriesCheckableBottomSheet
import externalwallet.GetExternalWallet
import java.math.BigDecimal
import kotlinx.coroutines.launch
import photo.presentation.PhotoAddContainer
import photo.presentation.PhotoContainer
import photo.ui.PhotoUiState
import photoui.PhotoUi
import valdato.component.ValdaToTextField

/**
 * Names which picker the bottom sheet shows and, reused for exchangeDialog, which wallet's rate
 * the dialog edits; None means nothing is chosen.
 */
private enum class InsertSheet { None, Currency, Categories, Wallet, FromWallet, ToWallet }

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TransactionInsertScreen(
    viewModel: TransactionInsertViewModel,
    onBack: () -> Unit,
    goToAddCategory: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // Only openSheet changes it and closeSheet never resets it, so the last picker stays as the
    // sheet's content until another one is opened.
    var sheet by remember { mutableStateOf(InsertSheet.None) }
    // The wallet whose exchange rate is being set in ExchangeRateDialog
    var exchangeDialog by remember { mutableStateOf(InsertSheet.None) }

    val uiState by viewModel.uiState.collectAsState()
    // Read from isSaving but used as a done flag: a true value makes the effect below leave the
    // screen.
    val isSaved by viewModel.isSaving.collectAsState()
    val error by viewModel.errorState.collectAsState()
    val amount by viewModel.amountInput.amount.collectAsState()
    val exchangeRate by viewModel.exchangeRate.collectAsState()
    val secondaryExchangeRate by viewModel.secondaryExchangeRate.collectAsState()
    val tertiaryExchangeRate by viewModel.tertiaryExchangeRate.collectAsState()
    val walletItems by viewModel.walletItemsState.collectAsState()
    val expenseCategories by viewModel.expenseParentCategoriesState.collectAsState()
    val incomeCategories by viewModel.incomeParentCategoriesState.collectAsState()
    val mostUsedCategories by viewModel.mostUsedCategoriesState.collectAsState()

    // Keyed on the flag, so it runs on first composition and again on each change; only a true
    // value acts, and it asks the view model to reset the flag before navigating back.
    LaunchedEffect(isSaved) {
        if (isSaved) {
            viewModel.resetSavingState()
            onBack()
        }
    }

    // Shows each non-null error once as a short toast, then asks the view model to clear it; if
    // that turns the key back to null, the effect reruns and does nothing.
    LaunchedEffect(error) {
        error?.let {
            Toast.makeText(context, it.asString(context), Toast.LENGTH_SHORT).show()
            viewModel.clearError()
        }
    }

    // Sets the content before showing, so the sheet opens on the right picker; show suspends for
    // the animation, so it runs in the remembered scope.
    fun openSheet(value: InsertSheet) {
        sheet = value
        scope.launch { sheetState.show() }
    }

    // Only hides the sheet; the sheet value is kept.
    fun closeSheet() {
        scope.launch { sheetState.hide() }
    }

    // Any tab other than EXPENSES counts as not expense, so INCOME and TRANSFER both use the
    // income category lists below.
    val isExpense = uiState.tab == TransactionsTypeTab.EXPENSES
    val wallets = walletItems.map { it.wallet }
    // Drops the wallet whose id equals GetExternalWallet.EXTERNAL_WALLET_ID; the single-wallet
    // picker lists these, while both transfer pickers use the full list.
    val storedWallets = wallets.filter { it.id != GetExternalWallet.EXTERNAL_WALLET_ID }

    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetContent = {
            when (sheet) {
                // Content shown before any picker has been opened, while the sheet is still
                // hidden.
                InsertSheet.None -> Text("")
                InsertSheet.Currency -> LazyColumn(modifier = Modifier.fillMaxWidth()) {
                    // Each currency is listed as its toString() text, and that same text is what
                    // onCurrencySelected receives; a click also hides the sheet.
                    items(viewModel.currencies.map { it.toString() }) { currency ->
                        Text(
                            text = currency,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    viewModel.onCurrencySelected(currency)
                                    closeSheet()
                                }
                                .padding(16.dp)
                        )
                    }
                }

                // The toggle, the offered lists and the checked set all follow isExpense. Only
                // ParentCategoryUi entries of the state list are offered, and any other items are
                // dropped.
                InsertSheet.Categories -> CategoriesCheckableBottomSheet(
                    onCheckedChange = {
                        if (isExpense) viewModel.toggleExpenseCategory(it) else viewModel.toggleIncomeCategory(it)
                    },
                    createCategory = null,
                    goToCreateCategory = {},
                    isSelected = false,
                    goToAdd = goToAddCategory,
                    parentCategories = (if (isExpense) expenseCategories else incomeCategories)
                        .filterIsInstance<ParentCategoryUi>(),
                    mostUsedCategories = if (isExpense) {
                        mostUsedCategories.expenseCategories
                    } else {
                        mostUsedCategories.incomeCategories
                    },
                    selectedCategories = if (isExpense) uiState.categories else uiState.incomeCategories,
                )

                // Offers only stored wallets, so the external wallet can't be picked for an
                // expense or income.
                InsertSheet.Wallet -> WalletList(storedWallets) {
                    viewModel.onWalletSelected(it)
                    closeSheet()
                }

                // The transfer source picker lists every wallet, the external one included.
                InsertSheet.FromWallet -> WalletList(wallets) {
                    viewModel.onExchangeWalletSelected(it)
                    closeSheet()
                }

                // Uses the same full list as the source picker; the choice goes to
                // onDestinationWalletSelected.
                InsertSheet.ToWallet -> WalletList(wallets) {
                    viewModel.onDestinationWalletSelected(it)
                    closeSheet()
                }
            }
        }
    ) {
        // From top to bottom: title row, tabs, then a scrolling form given all leftover height by
        // weight(1f), then the keyboard, operator row and Save button, which stay fixed below the
        // form.
        Column(modifier = Modifier.fillMaxSize()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) {
                    Icon(Icons.Default.Close, contentDescription = stringResource(R.string.cancel))
                }
                Text(
                    text = stringResource(R.string.bottom_bar_item_fab_title),
                    style = MaterialTheme.typography.h6
                )
            }

            // The selected index is the enum ordinal, which matches because the tabs are drawn in
            // TransactionsTypeTab.entries order.
            TabRow(selectedTabIndex = uiState.tab.ordinal) {
                TransactionsTypeTab.entries.forEach { tab ->
                    Tab(
                        selected = uiState.tab == tab,
                        onClick = { viewModel.onTransactionsTypeTabSelected(tab) },
                        text = {
                            Text(
                                stringResource(
                                    when (tab) {
                                        TransactionsTypeTab.EXPENSES -> R.string.expense
                                        TransactionsTypeTab.INCOME -> R.string.income
                                        TransactionsTypeTab.TRANSFER -> R.string.transfer
                                    }
                                )
                            )
                        }
                    )
                }
            }

            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Shows the raw typed expression with '.' swapped for the input's decimal
                // separator, or "0" when nothing is typed; for example, "12.5+3" with ',' shows
                // "12,5+3".
                Text(
                    text = viewModel.amountInput.text
                        .replace('.', viewModel.amountInput.decimalSeparator)
                        .ifEmpty { "0" },
                    style = MaterialTheme.typography.h4,
                    textAlign = TextAlign.End,
                    modifier = Modifier.fillMaxWidth()
                )
                // Shown when the text holds any of + - * /, giving the view model's computed
                // amount in plain notation, without an exponent, under the expression.
                if (viewModel.amountInput.text.any { it in "+-*/" }) {
                    Text(
                        text = "= ${amount.toPlainString()}",
                        textAlign = TextAlign.End,
                        modifier = Modifier.fillMaxWidth()
                    )
                }

                // Opens the currency picker; the symbol shown is uiState.currency.
                CurrencySelector(
                    onClick = { openSheet(InsertSheet.Currency) },
                    selectedCurrencySymbol = uiState.currency
                )

                // Transfers show a source and a destination picker, each with its own rate: the
                // source shows the tertiary rate and the destination the secondary one. The other
                // tabs show one wallet with the main exchangeRate.
                if (uiState.tab == TransactionsTypeTab.TRANSFER) {
                    TransferSelector(
                        onClickWalletFromSelector = { openSheet(InsertSheet.FromWallet) },
                        onClickWalletToSelector = { openSheet(InsertSheet.ToWallet) },
                        openExchangeRateDialogWalletFrom = { exchangeDialog = InsertSheet.FromWallet },
                        openExchangeRateDialogWalletTo = { exchangeDialog = InsertSheet.ToWallet },
                        walletFrom = uiState.exchangeWallet,
                        walletTo = uiState.toWallet,
                        exchangeRateFrom = tertiaryExchangeRate?.convertedAmount,
                        exchangeRateTo = secondaryExchangeRate?.convertedAmount,
                        selectedCurrency = uiState.currency,
                    )
                } else {
                    // The categories shown follow isExpense, matching what the category sheet
                    // toggles.
                    WalletAndCategorySelector(
                        onClickWalletSelector = { openSheet(InsertSheet.Wallet) },
                        onClickCategorySelector = { openSheet(InsertSheet.Categories) },
                        onClickExchangeRate = { exchangeDialog = InsertSheet.Wallet },
                        walletFrom = uiState.wallet,
                        selectedCurrency = uiState.currency,
                        exchangeRate = exchangeRate?.convertedAmount,
                        categories = if (isExpense) uiState.categories else uiState.incomeCategories,
                    )
                }

                // The date is shown as text only, using uiState.date's string form.
                Text(text = "${stringResource(R.string.date)}: ${uiState.date}")

                // The note lives in transactionFormState, not uiState, and is written on every
                // keystroke.
                ValdaToTextField(
                    value = viewModel.transactionFormState.note,
                    onValueChange = { viewModel.transactionFormState.setNote(it) },
                    placeholder = stringResource(R.string.enter_your_note),
                    modifier = Modifier.fillMaxWidth()
                )

                // The receipts' photos: picked ones are stored when the transaction is saved
                val form = viewModel.transactionFormState
                // A null uri, meaning nothing was picked, is ignored; otherwise the image is
                // appended to the form's photos as a PhotoUi.Local holding the uri string.
                val pickPhoto = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                    uri?.let { form.setPhotos(form.photos + PhotoUi.Local(it.toString())) }
                }
                Row(
                    modifier = Modifier.horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Deleted entries stay in the list as markers but are not drawn. A photo with
                    // a local path renders as Downloaded, using the path wherever its id or name
                    // is missing; one without a path renders as Loaded by its id and name.
                    form.photos.filter { it !is PhotoUi.Deleted }.forEach { photo ->
                        PhotoContainer(
                            onClickLabel = stringResource(R.string.open_photo),
                            onClick = { viewModel.onPhotoSelected(photo) },
                            onLongClickLabel = stringResource(R.string.delete),
                            onLongClick = {
                                form.setPhotos(form.photos.mapNotNull {
                                    // A long press removes this photo: a Stored photo becomes a
                                    // Deleted marker keeping its id, name and path, any other
                                    // kind, such as Local, is dropped, and all other photos pass
                                    // through unchanged.
                                    when {
                                        it != photo -> it
                                        it is PhotoUi.Stored -> PhotoUi.Deleted(it.id, it.name, it.localPath)
                                        else -> null
                                    }
                                })
                            },
                            photoUi = photo.localPath?.let { PhotoUiState.Downloaded(photo.id ?: it, it, photo.name ?: it) }
                                ?: PhotoUiState.Loaded(photo.id, photo.name),
                        )
                    }
                    // Opens the system media picker limited to images.
                    PhotoAddContainer(
                        onClick = { pickPhoto.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) },
                        enabled = true,
                    )
                }
            }

            // Edits amountInput directly, the same state that the text above and the amount flow
            // read; signEnabled is false.
            NumericKeyboard(
                numericKeyBoardState = viewModel.amountInput,
                onClickDismiss = {},
                signEnabled = false,
            )
            // Four operator keys in equal-width cells, each half as tall as it is wide (aspect
            // ratio 2); a tap appends that operator to amountInput.
            Row(modifier = Modifier.fillMaxWidth()) {
                listOf('+', '-', '*', '/').forEach { operator ->
                    Text(
                        text = operator.toString(),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.h6,
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(2f)
                            .clickable { viewModel.amountInput.appendOperator(operator) }
                    )
                }
            }
            // Calls the save method that matches the current tab; leaving the screen waits for the
            // saving flag handled above.
            Button(
                onClick = {
                    when (uiState.tab) {
                        TransactionsTypeTab.EXPENSES -> viewModel.saveExpense()
                        TransactionsTypeTab.INCOME -> viewModel.saveIncome()
                        TransactionsTypeTab.TRANSFER -> viewModel.saveTransfer()
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                Text(stringResource(R.string.save))
            }
        }
    }

    // Picks the wallet and rate for the dialog: FromWallet uses the transfer source with the
    // tertiary rate, ToWallet the destination with the secondary rate, and any other value, None
    // included, the single wallet with the main rate.
    val (dialogWallet, dialogRate) = when (exchangeDialog) {
        InsertSheet.FromWallet -> uiState.exchangeWallet to tertiaryExchangeRate
        InsertSheet.ToWallet -> uiState.toWallet to secondaryExchangeRate
        else -> uiState.wallet to exchangeRate
    }
    // Needs both a wallet and a rate; if either is null, exchangeDialog stays set but no dialog
    // appears until both exist.
    if (exchangeDialog != InsertSheet.None && dialogWallet != null && dialogRate != null) {
        Dialog(
            onDismissRequest = { exchangeDialog = InsertSheet.None },
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            // onClickOk routes by the same exchangeDialog value, so the new rate goes back to the
            // slot the dialog was opened for, and then the dialog closes. A missing amount is
            // passed as zero, and the dialog shows the chosen wallet's currency.
            ExchangeRateDialog(
                onClickCancel = { exchangeDialog = InsertSheet.None },
                onClickOk = { rate, isInverted, convertedAmount ->
                    when (exchangeDialog) {
                        InsertSheet.FromWallet -> viewModel.setTertiaryExchangeRate(rate, convertedAmount, isInverted)
                        InsertSheet.ToWallet -> viewModel.setSecondaryExchangeRate(rate, convertedAmount, isInverted)
                        else -> viewModel.setExchangeRate(rate, convertedAmount, isInverted)
                    }
                    exchangeDialog = InsertSheet.None
                },
                currencyExchangeState = CurrencyExchangeState(
                    transactionAmount = amount ?: BigDecimal.ZERO,
                    transactionCurrency = uiState.currency,
                    convertedAmount = dialogRate.convertedAmount,
                    convertedAmountCurrency = dialogWallet.currency,
                    exchangeRate = dialogRate.rate,
                    isInverted = dialogRate.isRateReversed,
                ),
            )
        }
    }
}

/**
 * A plain clickable list in which each row shows the wallet name followed by its currency in
 * brackets; the caller decides what a click does.
 */
@Composable
private fun WalletList(wallets: List<Wallet2>, onClick: (Wallet2) -> Unit) {
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        items(wallets) { wallet ->
            Text(
                text = "${wallet.name} (${wallet.currency})",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onClick(wallet) }
                    .padding(16.dp)
            )
        }
    }
}
