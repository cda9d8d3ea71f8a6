/*
 * Shows the currency settings list with the selected currency checked, backed by
 * CurrencySettingsViewModel. It collects the list and the selected code, shows a loading indicator
 * while the list is null, and otherwise lists each currency keyed by its isoCode. Checking a row
 * asks the view model to select that code. Unchecking does nothing, so the selection can move to
 * another currency but can't be cleared.
 */
package currencysettings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.theme.spacing
import com.velreto.valdato.R
import valdato.component.LoadingIndicator
import valdato.component.ValdaToAppBar

@Composable
fun CurrencySettingsScreen(
    contentPadding: PaddingValues,
    onBack: () -> Unit,
    viewModel: CurrencySettingsViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, unlike
    // plain collectAsState.
    val currencies by viewModel.currencies.collectAsStateWithLifecycle()
    val selectedCurrency by viewModel.selectedCurrency.collectAsStateWithLifecycle()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(contentPadding)
    ) {
        ValdaToAppBar(
            title = { Text(text = stringResource(R.string.currency)) },
            navigationIcon = {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                }
            },
        )
        // Copied to a local val so the null check can smart-cast it, which a delegated property
        // doesn't allow.
        val list = currencies
        if (list == null) {
            LoadingIndicator()
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(MaterialTheme.spacing.medium),
            ) {
                // The isoCode keys keep each row's state tied to its currency when the list
                // changes, so the codes must be unique or LazyColumn throws. A row is checked when
                // its isoCode equals selectedCurrency, so no row is checked if the selected code
                // isn't in the list.
                items(list, key = { it.isoCode }) { currency ->
                    CurrencyItem(
                        currencyItem = currency,
                        checked = currency.isoCode == selectedCurrency,
                        onCheckedChange = { checked ->
                            if (checked) viewModel.selectCurrency(currency.isoCode)
                        }
                    )
                }
            }
        }
    }
}
