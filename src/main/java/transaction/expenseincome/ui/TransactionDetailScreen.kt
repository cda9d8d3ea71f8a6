/*
 * Shows one expense or income: a top bar, a loading indicator while the transaction is null, then
 * rows for amounts, categories, wallet, date, time, note and receipt photos. All data and actions
 * come in as parameters; the screen itself only holds which dialog is open. Deleting the
 * transaction takes two steps: the confirm dialog calls onDeleteConfirm, and only when the caller
 * then sets deleted does the screen report it with onDeletedShown and navigate back. A photo is
 * deleted through its own confirm dialog, and DetailTopBar, DetailRow and IconText build the
 * parts.
 */
package transaction.expenseincome.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.common.format
import app.common.getAppLocale
import app.common.rememberCurrencyFormatter
import app.theme.captionStyle
import app.theme.headingStyle
import app.theme.spacing
import com.velreto.valdato.R
import photo.frame.DeletePhotoDialog
import photo.presentation.PhotoContainer
import photo.ui.PhotoUiState
import valdato.component.BalanceText
import valdato.component.LoadingIndicator
import valdato.component.ResourceImage
import valdato.component.ShowBalanceButton
import valdato.component.ValdaToAppBar
import valdato.component.ValdaToIconButton

/**
 * The photos drawn come from the photos parameter, not from the transaction's own list, and every
 * amount is shown or hidden by balanceShown.
 */
@Composable
fun TransactionDetailScreen(
    contentPadding: PaddingValues,
    transaction: TransactionDetail?,
    balanceShown: Boolean,
    deleted: Boolean,
    onNavigateBack: () -> Unit,
    onEditClick: () -> Unit,
    onDeleteConfirm: () -> Unit,
    onToggleBalance: () -> Unit,
    onDeletedShown: () -> Unit,
    photos: List<PhotoUiState>,
    onPhotoClick: (PhotoUiState) -> Unit,
    onPhotoDelete: (PhotoUiState) -> Unit,
) {
    // The formatter and the app locale format the amounts and the date below.
    val currencyFormat = rememberCurrencyFormatter()
    val locale = LocalContext.current.getAppLocale()
    // The delete dialog's flag is saveable and so stays open across recreation, while the photo
    // awaiting deletion is held only in memory.
    var showDeleteDialog by rememberSaveable { mutableStateOf(false) }
    var photoToDelete by remember { mutableStateOf<PhotoUiState?>(null) }

    // Keyed on deleted, so it runs again each time the flag changes; when true it reports the
    // deletion as shown before leaving.
    LaunchedEffect(deleted) {
        if (deleted) {
            onDeletedShown()
            onNavigateBack()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(contentPadding)
    ) {
        // The title falls back to the category names joined by commas, so Food and Rent give
        // "Food, Rent", and is empty while loading; a non-null empty title does not fall back.
        // Edit and delete stay disabled until the transaction is loaded.
        DetailTopBar(
            title = transaction?.title ?: transaction?.categories?.joinToString { it.name }.orEmpty(),
            enabled = transaction != null,
            balanceShown = balanceShown,
            onNavigateBack = onNavigateBack,
            onToggleBalance = onToggleBalance,
            onEditClick = onEditClick,
            onDeleteClick = { showDeleteDialog = true }
        )

        // A null transaction means it is not loaded yet.
        if (transaction == null) {
            LoadingIndicator()
        } else {
            // Scrolls as a whole, so long notes and many categories stay reachable.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(MaterialTheme.spacing.contentPadding),
                verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium)
            ) {
                // The first amount is always in the transaction's own currency.
                DetailRow(label = stringResource(R.string.amount)) {
                    BalanceText(
                        text = currencyFormat.format(transaction.transactionAmount),
                        isVisible = balanceShown,
                        style = MaterialTheme.typography.headingStyle
                    )
                }
                // Read once so both checks below compare the same value.
                val walletAmount = transaction.walletAmount
                // The wallet amount shows only when it exists and its currency differs; a euro
                // expense from a dollar wallet shows the dollar amount here.
                if (walletAmount != null && walletAmount.currency != transaction.transactionAmount.currency) {
                    DetailRow(label = stringResource(R.string.exchange_rate)) {
                        BalanceText(
                            text = currencyFormat.format(walletAmount),
                            isVisible = balanceShown
                        )
                    }
                }
                // The user's amount, under the same amount label, shows only when its currency
                // matches neither of the others; with no wallet amount the second check compares
                // against null. A euro transaction, a dollar wallet and a pound user currency give
                // three amount rows, a dollar user currency only two.
                if (transaction.userAmount.currency != transaction.transactionAmount.currency &&
                    transaction.userAmount.currency != walletAmount?.currency
                ) {
                    DetailRow(label = stringResource(R.string.amount)) {
                        BalanceText(
                            text = currencyFormat.format(transaction.userAmount),
                            isVisible = balanceShown
                        )
                    }
                }
                DetailRow(label = stringResource(R.string.category)) {
                    Column(verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small)) {
                        // An icon id of 0 means no icon, so the generic category icon is drawn
                        // instead.
                        transaction.categories.forEach { category ->
                            IconText(icon = category.icon.takeIf { it != 0 } ?: R.drawable.ic_line_category, text = category.name)
                        }
                    }
                }
                // The wallet's icon is used as given, with no fallback for 0.
                DetailRow(label = stringResource(R.string.wallet)) {
                    IconText(icon = transaction.wallet.icon, text = transaction.wallet.name)
                }
                DetailRow(label = stringResource(R.string.date)) {
                    Text(text = transaction.date.format(locale).asString())
                }
                DetailRow(label = stringResource(R.string.time)) {
                    // Seconds and nanoseconds are zeroed so LocalTime prints hours and minutes
                    // only, for example 09:05:42.3 becomes 09:05.
                    Text(text = transaction.time.withNano(0).withSecond(0).toString())
                }
                // Null or blank notes, such as only spaces, leave the description row out.
                transaction.note?.takeIf { it.isNotBlank() }?.let { note ->
                    DetailRow(label = stringResource(R.string.description)) {
                        Text(text = note)
                    }
                }
                // The receipts' photos: a tap downloads one, a long press deletes it
                if (photos.isNotEmpty()) {
                    // The photos scroll sideways in one row, which is left out when there are
                    // none.
                    Row(
                        modifier = Modifier.horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small)
                    ) {
                        // A long press only stores the photo, which opens the confirm dialog
                        // below; nothing is deleted until it is confirmed.
                        photos.forEach { photo ->
                            PhotoContainer(
                                onClickLabel = stringResource(R.string.open_photo),
                                onClick = { onPhotoClick(photo) },
                                onLongClickLabel = stringResource(R.string.delete),
                                onLongClick = { photoToDelete = photo },
                                photoUi = photo,
                            )
                        }
                    }
                }
            }
        }
    }

    // Confirm clears the pending photo before calling onPhotoDelete with the photo captured here,
    // and both dismiss paths just clear it.
    photoToDelete?.let { photo ->
        DeletePhotoDialog(
            onDismissRequest = { photoToDelete = null },
            confirmButtonOnClick = {
                photoToDelete = null
                onPhotoDelete(photo)
            },
            dismissButtonOnClick = { photoToDelete = null },
        )
    }

    // Confirm closes the dialog and calls onDeleteConfirm; the screen leaves only later, when
    // deleted turns true. The buttons' contents, title and text come from
    // ExpenseIncomeInfoComposables.
    if (showDeleteDialog) {
        AlertDialog(
            onDismissRequest = { showDeleteDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showDeleteDialog = false
                        onDeleteConfirm()
                    },
                    content = ExpenseIncomeInfoComposables.lambda7
                )
            },
            dismissButton = {
                TextButton(onClick = { showDeleteDialog = false }, content = ExpenseIncomeInfoComposables.lambda8)
            },
            title = ExpenseIncomeInfoComposables.lambda4,
            text = ExpenseIncomeInfoComposables.lambda1
        )
    }
}

/** The top bar of a transaction's or a transfer's detail: back, show balance, edit and delete. */
@Composable
internal fun DetailTopBar(
    title: String,
    enabled: Boolean,
    balanceShown: Boolean,
    onNavigateBack: () -> Unit,
    onToggleBalance: () -> Unit,
    onEditClick: () -> Unit,
    onDeleteClick: () -> Unit
) {
    // The actions appear in list order; only edit and delete take enabled, so show balance works
    // while loading.
    ValdaToAppBar(
        title = {
            Text(
                text = title,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        },
        navigationIcon = {
            IconButton(onClick = onNavigateBack) {
                // The auto-mirrored arrow flips in right-to-left layouts.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
            }
        },
        actions = listOf(
            {
                ShowBalanceButton(
                    onClick = onToggleBalance,
                    visible = balanceShown
                )
            },
            {
                ValdaToIconButton(
                    onClick = onEditClick,
                    painter = painterResource(R.drawable.ic_edit),
                    contentDescription = stringResource(R.string.edit),
                    enabled = enabled
                )
            },
            {
                ValdaToIconButton(
                    onClick = onDeleteClick,
                    painter = painterResource(R.drawable.ic_delete),
                    contentDescription = stringResource(R.string.delete),
                    enabled = enabled
                )
            }
        )
    )
}

/**
 * Puts a caption-styled label above any content, spaced by small1; each labelled row of the detail
 * screen uses it.
 */
@Composable
internal fun DetailRow(
    label: String,
    content: @Composable () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.small1)
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.captionStyle
        )
        content()
    }
}

/**
 * Draws an icon at the theme's icon size next to one line of text that is cut with an ellipsis
 * when too long; the icon has no content description, so only the text is read out.
 */
@Composable
internal fun IconText(
    icon: Int,
    text: String
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        ResourceImage(
            id = icon,
            contentDescription = null,
            modifier = Modifier.size(MaterialTheme.spacing.iconSize)
        )
        Spacer(modifier = Modifier.width(MaterialTheme.spacing.small))
        Text(
            text = text,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
