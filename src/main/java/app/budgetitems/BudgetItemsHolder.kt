package app.budgetitems

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.budget2.BudgetItem
import java.math.BigDecimal

/** The budget's items and amount, held as snapshot state. */
class BudgetItemsHolder {
    var budgetItems by mutableStateOf<List<BudgetItem>>(emptyList())
    var remainingBudget by mutableStateOf<BigDecimal?>(null)
}
