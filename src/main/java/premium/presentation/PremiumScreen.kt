/*
 * Renders the premium purchase screen from four state flows of PremiumViewModel and sends buy taps
 * back to it. The billing connection opens when the screen enters composition and closes when it
 * leaves. Each subscription offer is drawn through PlanCard according to its kind, followed by the
 * lifetime product when it is present. PlanCard is a stateless row that shows its texts and calls
 * its onBuy lambda.
 */
package premium.presentation

import analytics.TrackScreen as TrackScreenView
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.R
import app.theme.spacing
import billing.SubscriptionOffer

/**
 * The premium screen: the lifetime product and the subscription offers with the prices Play Billing gives, each
 * with a buy button that starts Play Billing's purchase flow. The plan itself changes only when Play reports a purchase.
 */
@Composable
fun PremiumScreen(
    contentPaddingValues: PaddingValues,
    viewModel: PremiumViewModel = hiltViewModel(),
) {
    TrackScreenView("Premium")
    // This may be null when there is no hosting Activity; every buy button then does nothing,
    // because each purchase call needs an Activity.
    val activity = LocalActivity.current
    // The view model's getters, by what they hold: the subscription offers, the lifetime product,
    // Play's last error response code and whether a purchase went through.
    val offers by viewModel.getPurchaseState().collectAsStateWithLifecycle()
    val lifetimeProduct by viewModel.getProductDetails().collectAsStateWithLifecycle()
    val responseCode by viewModel.getMonthlyOffer().collectAsStateWithLifecycle()
    val purchased by viewModel.getYearlyOffer().collectAsStateWithLifecycle()

    // Keyed on Unit, so it runs once per entry into composition. Recompositions keep the
    // connection, and only leaving the screen ends it through onDispose.
    DisposableEffect(Unit) {
        viewModel.startConnection()
        onDispose { viewModel.endConnection() }
    }

    Surface(
        modifier = Modifier
            .fillMaxSize()
            .padding(contentPaddingValues),
        color = MaterialTheme.colors.surface,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(MaterialTheme.spacing.medium),
            verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.medium),
        ) {
            PremiumBadgeMini()
            Text(text = stringResource(R.string.app_premium_heading_1_v2), style = MaterialTheme.typography.body1)

            // The purchased note is shown above the plan list rather than in place of it, so the
            // cards stay on screen after a purchase.
            if (purchased) {
                Text(text = stringResource(R.string.premium_purchased), style = MaterialTheme.typography.subtitle1)
            }
            // Any non-null code shows the same generic error text; the code's value is never shown
            // to the user.
            if (responseCode != null) {
                Text(
                    text = stringResource(R.string.generic_error),
                    color = MaterialTheme.colors.error,
                    style = MaterialTheme.typography.body2,
                )
            }

            // Cards follow the order of the offers list. Only the yearly card gets a details line,
            // which is the per-month price formatted into R.string.premium_per_month.
            offers.forEach { offer ->
                when (offer) {
                    is SubscriptionOffer.Monthly -> PlanCard(
                        title = stringResource(R.string.monthly),
                        price = offer.getFormattedPrice(),
                        details = null,
                        hasFreeTrial = offer.hasFreeTrial(),
                        onBuy = { activity?.let { viewModel.launchOfferPurchase(it, offer.getOfferToken()) } },
                    )
                    is SubscriptionOffer.Yearly -> PlanCard(
                        title = stringResource(R.string.premium_yearly),
                        price = offer.getFormattedPrice(),
                        details = stringResource(R.string.premium_per_month, offer.getMonthlyPrice()),
                        hasFreeTrial = offer.hasFreeTrial(),
                        onBuy = { activity?.let { viewModel.launchOfferPurchase(it, offer.getOfferToken()) } },
                    )
                }
            }

            // The lifetime card comes last and appears only once the product details are non-null.
            // It never shows a trial, and it buys through launchPurchase, which takes no offer
            // token.
            lifetimeProduct?.let { product ->
                PlanCard(
                    title = stringResource(R.string.premium_lifetime),
                    price = product.formattedPrice,
                    details = null,
                    hasFreeTrial = false,
                    onBuy = { activity?.let { viewModel.launchPurchase(it) } },
                )
            }
        }
    }
}

/**
 * The texts sit in a weighted column, so they take whatever width the buy button leaves. The
 * details line is skipped when null, and the trial caption is skipped when hasFreeTrial is false.
 */
@Composable
private fun PlanCard(
    title: String,
    price: String,
    details: String?,
    hasFreeTrial: Boolean,
    onBuy: () -> Unit,
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.padding(MaterialTheme.spacing.medium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(text = title, style = MaterialTheme.typography.h6)
                Text(text = price, style = MaterialTheme.typography.body1)
                if (details != null) {
                    Text(text = details, style = MaterialTheme.typography.body2)
                }
                if (hasFreeTrial) {
                    Text(text = stringResource(R.string.premium_free_trial), style = MaterialTheme.typography.caption)
                }
            }
            Button(onClick = onBuy) {
                Text(text = stringResource(R.string.premium_buy))
            }
        }
    }
}
