/*
 * Immutable snapshot of the model-editing screen: the entered title, the chosen currency and icon
 * with their option lists, whether the balance is shown, a pending error message and a go-back
 * flag.
 */
package app.modeltransaction.edit

import app.common.CurrencyDigits
import app.common.UiText
import icons.IconsGroup

data class ModelAddState(
    val title: String = "",
    val selectedCurrency: String = CurrencyDigits.defaultCurrency(),
    val currencies: List<String> = emptyList(),
    val selectedIcon: Int? = null,
    val icons: List<IconsGroup> = emptyList(),
    val showBalance: Boolean = true,
    val errorMessage: UiText? = null,
    val goBack: Boolean = false
)
