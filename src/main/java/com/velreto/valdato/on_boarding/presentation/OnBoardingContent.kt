/*
 * Onboarding screen that collects the first wallet's name, currency and opening balance and passes
 * them to OnBoardingViewModel. Each edit goes straight to the view model and clears the error
 * first. Local state alone controls whether the currency dialog and the numeric keyboard are
 * shown. A save starts only after both the name check and the amount check pass. Once the loading
 * flow turns true, the screen opens MainActivity and finishes itself.
 */
package com.velreto.valdato.on_boarding.presentation

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.currency.ui.CurrencySelector
import app.theme.ValdaToTheme
import app.ui.keyboard.AnimatedVisibilityNumericKeyboard
import app.ui.keyboard.NumericKeyboard
import com.velreto.valdato.MainActivity
import com.velreto.valdato.R
import valdato.component.ValdaToButton
import valdato.component.ValdaToTextField

@Composable
fun OnBoardingContent(
    viewModel: OnBoardingViewModel = viewModel()
) {
    val context = LocalContext.current
    // All three flows are collected as state, so any emission recomposes the screen: state fills
    // the fields, error the message under the balance, and loading the button and the navigation.
    val state by viewModel.walletStateFlow.collectAsState()
    val error by viewModel.errorStateFlow.collectAsState()
    val loading by viewModel.loadingStateFlow.collectAsState()
    // remember keeps both flags across recompositions but not across configuration changes, so an
    // open dialog or keyboard closes on rotation.
    var showCurrencies by remember { mutableStateOf(false) }
    var showKeyboard by remember { mutableStateOf(false) }

    // Keyed on Unit, so this runs once when the screen enters composition and reads state as it
    // was then. The default name is set only while the name is not yet initialized, so a name the
    // state already holds is kept.
    LaunchedEffect(Unit) {
        if (!state.isWalletNameInit) {
            viewModel.setWalletNameSilently(context.getString(R.string.default_wallet_name))
        }
    }

    // Keyed on loading, so this runs again each time loading changes, and a true value is the
    // signal to leave. The context must be an Activity for the cast. The activity finishes after
    // starting MainActivity, so Back does not return to onboarding.
    LaunchedEffect(loading) {
        if (loading) {
            val activity = context as Activity
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        }
    }

    ValdaToTheme(currencyCode = state.selectedCurrency) {
        Surface(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.systemBarsPadding()) {
                // weight(1f) gives the form whatever height the keyboard below leaves, so opening
                // the keyboard shrinks the form instead of pushing the keyboard off screen.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(16.dp)
                ) {
                    Text(
                        text = stringResource(R.string.add_wallet),
                        style = MaterialTheme.typography.h5
                    )
                    Spacer(Modifier.height(24.dp))
                    ValdaToTextField(
                        value = state.walletName,
                        onValueChange = {
                            viewModel.clearError()
                            viewModel.updateWalletName(it)
                        },
                        modifier = Modifier.fillMaxWidth(),
                        label = stringResource(R.string.wallet_name),
                        singleLine = true
                    )
                    Spacer(Modifier.height(16.dp))
                    Text(
                        text = stringResource(R.string.currency),
                        style = MaterialTheme.typography.caption
                    )
                    CurrencySelector(
                        onClick = { showCurrencies = true },
                        selectedCurrencySymbol = state.selectedCurrency
                    )
                    Spacer(Modifier.height(16.dp))
                    Text(
                        text = stringResource(R.string.category_opening_balance),
                        style = MaterialTheme.typography.caption
                    )
                    // Shows the keyboard's text, or "0" when it is blank, followed by the currency
                    // code: empty input with USD reads "0 USD". Tapping clears the error and opens
                    // the numeric keyboard, because the amount has no text field.
                    Text(
                        text = viewModel.amountInput.text.ifBlank { "0" } + " " + state.selectedCurrency,
                        style = MaterialTheme.typography.h6,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                viewModel.clearError()
                                showKeyboard = true
                            }
                            .padding(vertical = 12.dp)
                    )
                    // Composed only while error holds a value.
                    error?.let {
                        Spacer(Modifier.height(8.dp))
                        Text(
                            text = it.asString(),
                            color = MaterialTheme.colors.error
                        )
                    }
                    // Takes the remaining height, which pushes the save button to the bottom.
                    Spacer(Modifier.weight(1f))
                    // Clears the old error, then checks the name and checks the amount only if the
                    // name passes, because && stops at the first false. Saving starts only when
                    // both pass, and the button stays disabled while loading is true.
                    ValdaToButton(
                        onClick = {
                            viewModel.clearError()
                            if (viewModel.isWalletNameValid() && viewModel.isAmountValid()) {
                                viewModel.saveOnBoardingData()
                            }
                        },
                        enabled = !loading,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(text = stringResource(R.string.save))
                    }
                }
                // The keyboard edits viewModel.amountInput directly, so the balance text above
                // updates as keys are pressed; signEnabled is false for this amount.
                AnimatedVisibilityNumericKeyboard(visible = showKeyboard) {
                    NumericKeyboard(
                        numericKeyBoardState = viewModel.amountInput,
                        onClickDismiss = { showKeyboard = false },
                        signEnabled = false
                    )
                }
            }
        }

        // Drawn inside the theme but outside the Surface. A tap outside, Cancel, or picking a
        // currency closes it.
        if (showCurrencies) {
            AlertDialog(
                onDismissRequest = { showCurrencies = false },
                title = { Text(text = stringResource(R.string.currency_selector_title)) },
                text = {
                    LazyColumn {
                        // One row per code in state.currencies; picking one updates the currency
                        // and closes the dialog in the same click.
                        items(state.currencies) { currencyCode ->
                            Text(
                                text = currencyCode,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        viewModel.updateCurrency(currencyCode)
                                        showCurrencies = false
                                    }
                                    .padding(vertical = 12.dp)
                            )
                        }
                    }
                },
                confirmButton = {
                    TextButton(onClick = { showCurrencies = false }) {
                        Text(text = stringResource(R.string.cancel))
                    }
                }
            )
        }
    }
}
