/*
 * Draws a column of filter rows, each showing a caption and a text summary of the current choice.
 * The first overload is driven only by caller-supplied lists and "all" flags and just reports
 * taps. The second reads its summaries from a FilterBoxState and writes transaction, time grouping
 * and date-clearing choices straight back into it. Wallet, category and date picking stays with
 * the caller, who opens a selector from the click callbacks and updates the selection.
 */
package filterbox.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import app.category.model.Category
import com.velreto.valdato.R
import com.velreto.valdato.core.presentation.component.filter_box.FilteredTransactions
import com.velreto.valdato.core.presentation.component.filter_box.TimeGroupingFilter
import filterbox.components.FilterRow
import filterbox.components.FilterRowExpandable
import app.theme.dimens
import app.wallet.Wallet2 as Wallet

@Composable
fun FilterBox(
    modifier: Modifier = Modifier,
    onClickWalletSelector: () -> Unit,
    onClickCategorySelector: () -> Unit,
    selectedWallets: List<Wallet>,
    allWallets: Boolean,
    selectedCategories: List<Category>,
    allCategories: Boolean,
) {
    Column(
        modifier = modifier
            .padding(MaterialTheme.dimens.spacing)
    ) {
        FilterRow(
            onClick = onClickWalletSelector,
            caption = stringResource(R.string.wallets),
            selected = when {
                // The flag is checked before the list, so allWallets = true shows the all-wallets
                // text even when selectedWallets is filled; an empty list with the flag off reads
                // as none selected, not as everything.
                allWallets -> stringResource(R.string.all_wallets)
                selectedWallets.isEmpty() -> stringResource(R.string.none_selected_female)
                // One wallet shows its own name; two or more show the plural resource chosen and
                // formatted by the count, e.g. 3 wallets use the plural form for 3.
                selectedWallets.size == 1 -> selectedWallets.first().name
                else -> pluralStringResource(R.plurals.wallet, selectedWallets.size, selectedWallets.size)
            }
        )
        Spacer(modifier = Modifier.height(MaterialTheme.dimens.spacing))
        FilterRow(
            onClick = onClickCategorySelector,
            caption = stringResource(R.string.categories),
            selected = when {
                // Same order of checks as wallets, but with the none_selected string instead of
                // none_selected_female.
                allCategories -> stringResource(R.string.all_categories)
                selectedCategories.isEmpty() -> stringResource(R.string.none_selected)
                selectedCategories.size == 1 -> selectedCategories.first().name
                else -> pluralStringResource(R.plurals.category, selectedCategories.size, selectedCategories.size)
            }
        )
    }
}

/**
 * Here an empty selection means no restriction, so it reads as all wallets or all categories;
 * there is no separate "all" flag.
 */
@Composable
fun FilterBox(
    modifier: Modifier = Modifier,
    onClickWalletSelector: () -> Unit,
    onClickCategorySelector: () -> Unit,
    onClickDateSelector: () -> Unit,
    filterBoxState: FilterBoxState,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.surface)
            .padding(MaterialTheme.dimens.spacing)
    ) {
        FilterRow(
            onClick = onClickWalletSelector,
            caption = stringResource(R.string.wallets),
            selected = when {
                filterBoxState.selectedWallets.isEmpty() -> stringResource(R.string.all_wallets)
                filterBoxState.selectedWallets.size == 1 -> filterBoxState.selectedWallets.first().name
                else -> {
                    pluralStringResource(
                        R.plurals.wallet,
                        filterBoxState.selectedWallets.size, filterBoxState.selectedWallets.size
                    )
                }
            }
        )
        Spacer(modifier = Modifier.height(MaterialTheme.dimens.spacing))
        FilterRow(
            onClick = onClickCategorySelector,
            caption = stringResource(R.string.categories),
            selected = when {
                filterBoxState.selectedCategories.isEmpty() -> stringResource(R.string.all_categories)
                // This list holds CategoryUi, so its categoryName is shown rather than the name
                // used in the first overload.
                filterBoxState.selectedCategories.size == 1 -> 
                    filterBoxState.selectedCategories.first().categoryName
                else -> pluralStringResource(
                    R.plurals.category,
                    filterBoxState.selectedCategories.size, filterBoxState.selectedCategories.size
                )
            }
        )
        Spacer(modifier = Modifier.height(MaterialTheme.dimens.spacing))
        // Only a check event that selects a value is forwarded; an uncheck event is dropped, so
        // unchecking the current choice leaves it in place.
        FilterRowExpandable(
            caption = stringResource(R.string.transactions),
            choices = FilteredTransactions.entries.toTypedArray(),
            currentChoice = filterBoxState.transactionsFilter,
            onCheckedChange = { isSelected, value ->
                if (isSelected) {
                    filterBoxState.selectTransactions(value)
                }
            }
        )
        Spacer(modifier = Modifier.height(MaterialTheme.dimens.spacing))
        // Time grouping can only be changed while no date range is selected
        FilterRowExpandable(
            enabled = filterBoxState.selectedDates.isEmpty(),
            caption = stringResource(R.string.time),
            choices = TimeGroupingFilter.entries.toTypedArray(),
            currentChoice = filterBoxState.timeGroupingFilter,
            onCheckedChange = { selected, timeGroupingFilter ->
                if (selected) {
                    // As with transactions, deselect events are ignored.
                    filterBoxState.selectTimeGrouping(timeGroupingFilter)
                }
            },
        )

        Spacer(modifier = Modifier.height(MaterialTheme.dimens.spacing))
        // The summary is either the all-dates text or the earliest to latest selected date, both
        // built by the state.
        FilterRow(
            onClick = onClickDateSelector,
            caption = stringResource(R.string.date),
            selected = filterBoxState.getDateRangeText().asString(),
        )
        // The clear button appears only while dates are selected; tapping it empties
        // selectedDates, which re-enables the time grouping row and returns the date row to the
        // all-dates text.
        if (!filterBoxState.selectedDates.isEmpty()) {
            Spacer(modifier = Modifier.height(MaterialTheme.dimens.card))
            TextButton(
                modifier = modifier
                    .minimumInteractiveComponentSize()
                    .align(Alignment.End),
                onClick = { filterBoxState.clearDates() },
                content = { Text(text = stringResource(R.string.clear_selection)) },
            )
        }
    }
}
