/*
 * Holds the budget form's editable fields as Compose snapshot state, so composables that read them
 * recompose when a field changes. Setters are private, so every write goes through these methods.
 * Selections are replaced with new lists rather than mutated in place, so each toggle assigns a
 * fresh list and the change is observed.
 */
package app.budget.add

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import category.ui.CategoryUi
import app.common.RecurrenceDates
import app.wallet.Wallet2 as Wallet
import com.velreto.valdato.budget.presentation.screen.add.components.BudgetRecurrence
import java.time.LocalDate

class BudgetFormState {
    var title by mutableStateOf("")
        private set
    var categories by mutableStateOf<List<CategoryUi>>(emptyList())
        private set
    var wallets by mutableStateOf<List<Wallet>>(emptyList())
        private set
    var recurrence by mutableStateOf<BudgetRecurrence?>(null)
        private set
    var endDate by mutableStateOf<LocalDate?>(null)
        private set
    var startDate by mutableStateOf<LocalDate?>(null)
        private set
    var interval by mutableStateOf<Int?>(null)
        private set

    fun updateTitle(value: String) {
        title = value
    }

    /**
     * The end date is pre-filled only the first time. For example, picking Weekly sets it from
     * weeklyDate(today), and switching later to Monthly keeps that weekly date. Weekly and
     * Biweekly share weeklyDate, and any other value falls back to today.
     */
    fun updateRecurrence(recurrence: BudgetRecurrence) {
        this.recurrence = recurrence

        // Only pre-fill the date when the user has not chosen one yet
        if (endDate == null) {
            val nextDate = recurrence.let {
                val today = LocalDate.now()
                when (it) {
                    BudgetRecurrence.Weekly, BudgetRecurrence.Biweekly -> RecurrenceDates.weeklyDate(today)
                    BudgetRecurrence.Monthly -> RecurrenceDates.monthlyDate(today)
                    BudgetRecurrence.Yearly -> RecurrenceDates.yearlyDate(today)
                    else -> today
                }
            }
            endDate = nextDate
        }
    }

    /**
     * Membership uses equals. Toggling A on [A] gives [], and toggling B gives [A, B]. The minus
     * operator removes only the first matching element.
     */
    fun toggleCategory(category: CategoryUi) {
        val newCategories = if (categories.contains(category)) {
            categories - category
        } else {
            categories + category
        }
        categories = newCategories
    }

    fun toggleWallet(wallet: Wallet) {
        val newWallets = if (wallets.contains(wallet)) {
            wallets - wallet
        } else {
            wallets + wallet
        }
        wallets = newWallets
    }

    fun updateStartDate(date: LocalDate) {
        startDate = date
    }

    /**
     * No range check is applied to the interval here.
     */
    fun updateInterval(value: Int) {
        interval = value
    }

    fun updateEndDate(date: LocalDate) {
        endDate = date
    }

    fun clearCategories() {
        categories = emptyList()
    }

    fun clearWallets() {
        wallets = emptyList()
    }

    /**
     * Replaces the whole selection without removing duplicates; this is used when loading a stored
     * budget.
     */
    fun updateCategories(list: List<CategoryUi>) {
        categories = list
    }

    fun updateWallets(list: List<Wallet>) {
        wallets = list
    }
}
