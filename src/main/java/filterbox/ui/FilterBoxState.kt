/*
 * Holds the filter selections as Compose state, so composables reading them recompose on change.
 * Setters are private; changes go through the select, toggle and clear methods, which assign a new
 * list or value instead of mutating one.
 */
package filterbox.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.velreto.valdato.R
import com.velreto.valdato.core.presentation.component.filter_box.FilteredTransactions
import com.velreto.valdato.core.presentation.component.filter_box.TimeGroupingFilter
import category.ui.CategoryUi
import app.common.UiText
import app.wallet.Wallet2 as Wallet
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DecimalStyle
import java.time.format.FormatStyle
import java.util.Locale

class FilterBoxState(
    private val locale: Locale,
) {
    var selectedWallets by mutableStateOf(emptyList<Wallet>())
        private set
    fun clearWallets() { selectedWallets = emptyList() }

    var selectedCategories by mutableStateOf(emptyList<CategoryUi>())
        private set
    fun clearCategories() { selectedCategories = emptyList() }

    var transactionsFilter by mutableStateOf(FilteredTransactions.AllTransactions)
        private set

    var timeGroupingFilter by mutableStateOf(TimeGroupingFilter.MONTHLY)
        private set

    var selectedDates by mutableStateOf(emptyList<LocalDate>())
        private set
    fun clearDates() { selectedDates = emptyList() }

    /**
     * Order does not matter: dates 10 Mar, 1 Mar, 5 Mar give 1 Mar - 10 Mar, and one date appears
     * on both sides. The empty check must come first because min() and max() throw on an empty
     * list.
     */
    fun getDateRangeText(): UiText {
        if (selectedDates.isEmpty()) {
            return UiText.ResourceText(R.string.all_dates)
        }
        // Uses the medium localized style plus the locale's decimal style, so digits follow the
        // constructor locale too.
        val formatter = DateTimeFormatter
            .ofLocalizedDate(FormatStyle.MEDIUM)
            .withLocale(locale)
            .withDecimalStyle(DecimalStyle.of(locale))

        // Earliest to latest selected date
        return UiText.DynamicString(
            formatter.format(selectedDates.min()) + " - " +
            formatter.format(selectedDates.max())
        )
    }

    /**
     * The list is stored as given, unsorted and with duplicates kept.
     */
    fun selectDates(dates: List<LocalDate>) {
        selectedDates = dates
    }

    fun selectTimeGrouping(timeGroupingFilterState: TimeGroupingFilter) {
        timeGroupingFilter = timeGroupingFilterState
    }

    fun selectTransactions(transactions: FilteredTransactions) {
        transactionsFilter = transactions
    }

    /**
     * A wallet already present by equality is removed, otherwise appended, so the list keeps
     * selection order and never gains a duplicate.
     */
    fun toggleWallet(wallet: Wallet) {
        selectedWallets =
            if (selectedWallets.contains(wallet)) selectedWallets.minus(wallet) else selectedWallets.plus(wallet)
    }

    fun toggleCategory(categoryUi: CategoryUi) {
        selectedCategories =
            if (selectedCategories.contains(categoryUi)) selectedCategories.minus(categoryUi)
            else selectedCategories.plus(categoryUi)
    }
}
