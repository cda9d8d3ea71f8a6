/*
 * Builds the main settings screen as one scrolling column of cards drawn from two view-model
 * flows, settings and premiumPlan. Navigation cards pass a SettingsDestination to goToScreen, and
 * the caller decides how to move there. The theme card toggles a local flag that reveals three
 * radio options. Each option both stores the mode in the view model and applies it through
 * AppCompatDelegate at once. The subscription card appears only for a ProSubscriptionPlan, and the
 * consent card appears only inside an activity whose ConsentManager reports that privacy options
 * are required.
 */
package app.settings

import analytics.TrackScreen as TrackScreenView
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.LocalActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import billing.Plan
import valdato.R
import cards.SettingsCardWithValue
import cards.SettingsCards
import app.common.CurrencyDigits
import app.common.LocaleHelper
import valdato.component.ValdaToRadioButtonWithText
import ui.ConsentManager
import settings.SettingsDestination
import app.theme.heading
import app.theme.spacing
import java.util.Currency

/**
 * The viewModel parameter defaults to a Hilt-provided instance from the current owner, so callers
 * normally pass only the padding and the navigation callback.
 */
@Composable
fun SettingsMainScreen(
    contentPaddingValues: PaddingValues,
    goToScreen: (SettingsDestination) -> Unit,
    viewModel: MainSettingsViewModel = hiltViewModel()
) {
    TrackScreenView("Settings Main")
    // Collects only while the lifecycle is at least STARTED; every new settings value recomposes
    // the screen, including the theme label and radio selection below.
    val state by viewModel.settings.collectAsStateWithLifecycle()
    val scrollState = rememberScrollState()
    val context = LocalContext.current

    Surface(
        modifier = Modifier
            .fillMaxSize()
            .padding(contentPaddingValues),
        color = MaterialTheme.colors.surface
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState)
                .padding(MaterialTheme.spacing.small)
        ) {
            Text(
                text = stringResource(R.string.settings),
                style = MaterialTheme.typography.h6
            )
            Spacer(
                modifier = Modifier
                    .height(MaterialTheme.spacing.xSmall)
            )
            SettingsCards(
                onClick = { goToScreen(SettingsDestination.Profile) },
                image = R.drawable.ic_profile,
                title = stringResource(R.string.profile)
            )

            // The same locale drives the currency display name and the capitalisation of its first
            // letter.
            val locale = LocaleHelper.getLocale(context)
            // Keyed only on userCurrency, so the label is rebuilt when the currency code changes,
            // but a locale change alone does not rebuild it here. A null code falls back to
            // CurrencyDigits.defaultCurrencyCode(). Currency.getInstance throws
            // IllegalArgumentException for a code it does not recognise.
            val txtCurrency by remember(state.userCurrency) {
                mutableStateOf(
                    Currency.getInstance(state.userCurrency ?: CurrencyDigits.defaultCurrencyCode()).getDisplayName(locale).replaceFirstChar { firstChar ->
                        if (firstChar.isLowerCase()) {
                            // Locale-aware title-casing turns a lower-case display name such as
                            // French "euro" into "Euro", while names that already start with a
                            // capital are left unchanged.
                            firstChar.titlecase(locale)
                        } else {
                            firstChar.toString()
                        }
                    }
                )
            }

            SettingsCardWithValue(
                onClick = { goToScreen(SettingsDestination.Currency) },
                icon = R.drawable.ic_international_2,
                title = stringResource(R.string.currency),
                value = txtCurrency
            )

            // The language is shown in its own language, so a German locale displays "Deutsch"
            // whatever language the viewer reads.
            val appLocale = LocaleHelper.getLocale(context)

            SettingsCardWithValue(
                onClick = { goToScreen(SettingsDestination.Language) },
                icon = R.drawable.ic_instruction,
                title = stringResource(R.string.language),
                value = appLocale.getDisplayLanguage(appLocale)
            )

            SettingsCards(
                onClick = { goToScreen(SettingsDestination.Notifications) },
                image = R.drawable.ic_notification,
                title = stringResource(R.string.menu_notifications)
            )

            // Uses plain remember, so the expanded state resets when the composition is recreated,
            // for example after a configuration change.
            var isExpand by remember { mutableStateOf(false) }
            val txtTheme = stringResource(R.string.theme)

            SettingsCardWithValue(
                onClick = { isExpand = !isExpand },
                icon = R.drawable.ic_contrast,
                title = txtTheme,
                value = when (state.nightMode) {
                    // Any mode outside these three, such as MODE_NIGHT_AUTO_BATTERY, leaves the
                    // value text blank.
                    AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> stringResource(R.string.system_default)
                    AppCompatDelegate.MODE_NIGHT_NO -> stringResource(R.string.light)
                    AppCompatDelegate.MODE_NIGHT_YES -> stringResource(R.string.dark)
                    else -> ""
                }
            )

            AnimatedVisibility(
                visible = isExpand
            ) {
                // The fixed 48.dp start padding indents the options under the card's title.
                Column(
                    modifier = Modifier
                        .padding(
                            start = 48.dp,
                            top = MaterialTheme.spacing.medium,
                            bottom = MaterialTheme.spacing.medium
                        )
                ) {
                    // The mode is saved through the view model and applied globally right away.
                    // The selected mark follows state.nightMode, so it moves only after the
                    // settings flow emits the stored value. AppCompat may recreate running
                    // activities when the default night mode changes.
                    ValdaToRadioButtonWithText(
                        onClick = {
                            viewModel.setNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                        },
                        selected = state.nightMode == AppCompatDelegate.MODE_NIGHT_NO,
                        text = stringResource(R.string.light),
                        textStyle = MaterialTheme.typography.heading.copy(fontSize = 14.sp)
                    )

                    // Same two steps as the light option, applied to dark mode.
                    ValdaToRadioButtonWithText(
                        onClick = {
                            viewModel.setNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                        },
                        selected = state.nightMode == AppCompatDelegate.MODE_NIGHT_YES,
                        text = stringResource(R.string.dark),
                        textStyle = MaterialTheme.typography.heading.copy(fontSize = 14.sp)
                    )

                    // Same two steps again, handing the choice back to the system setting.
                    ValdaToRadioButtonWithText(
                        onClick = {
                            viewModel.setNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                        },
                        selected = state.nightMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM,
                        text = stringResource(R.string.system_default),
                        textStyle = MaterialTheme.typography.heading.copy(fontSize = 14.sp)
                    )
                }
            }

            SettingsCards(
                image = R.drawable.ic_wallet_2,
                title = stringResource(R.string.manage_wallets),
                onClick = {
                    goToScreen(SettingsDestination.Categories)
                }
            )
            // Collected separately from settings. Until the plan flow holds a ProSubscriptionPlan,
            // the subscription card is simply absent.
            val planState = viewModel.premiumPlan.collectAsStateWithLifecycle()
            if (planState.value is Plan.ProSubscriptionPlan) {
                SettingsCards(
                    image = R.drawable.ic_subscription,
                    title = stringResource(R.string.manage_subscription),
                    onClick = {
                        // Opens the Play Store subscription management page for this app
                        val url = String.format(
                            "https://play.google.com/store/account/subscriptions?sku=%s&package=%s",
                            "budget_pro_sub_launc",
                            context.applicationContext.packageName
                        )
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    }
                )
            }
            // LocalActivity is null when the screen is not hosted in an activity, and then the
            // consent card is omitted entirely.
            val activity = LocalActivity.current
            if (activity != null) {
                // Created once for this composition with no key, so the same manager instance
                // serves every recomposition.
                val consentManager = remember { ConsentManager(activity) }
                // Evaluated only on first composition and never refreshed here. If the requirement
                // changes later, the card's visibility does not follow until the screen is
                // composed anew.
                val canRequest = remember { mutableStateOf(consentManager.isPrivacyOptionsRequired()) }
                if (canRequest.value) {
                    // The tap delegates entirely to ConsentManager.showPrivacyOptions. The screen
                    // itself does not record the result.
                    SettingsCards(
                        image = R.drawable.ic_management,
                        title = stringResource(R.string.manage_consent),
                        onClick = { consentManager.showPrivacyOptions() }
                    )
                }

            }
        }
    }

}
