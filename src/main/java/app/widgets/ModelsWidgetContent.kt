/*
 * Lays out each ModelError as a tile in a flow row, in list order. Each tile has an icon, a title
 * of up to two lines and a formatted amount. ModelsWidgetContent turns off minimum touch-target
 * enforcement for the row, then hands the same enabled flag and callbacks to a ModelContainer for
 * each model. A tile reacts to taps only when both callbacks are non-null: a single click calls
 * the primary action and a double click calls the secondary one. An empty list gives an empty row.
 */
package app.widgets

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.velreto.valdato.R
import app.common.rememberCurrencyFormatter
import valdato.component.BalanceText
import coil.compose.AsyncImage
import home.shortcuts.widget.ValdaToFlowRow
import app.model.ModelError
import app.theme.spacing

/**
 * This opt-in is needed because LocalMinimumInteractiveComponentEnforcement is marked with
 * ExperimentalMaterialApi.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ModelsWidgetContent(
    enabled: Boolean,
    models: List<ModelError>,
    onPrimaryAction: ((ModelError) -> Unit)?,
    onSecondaryAction: ((ModelError) -> Unit)?,
    modifier: Modifier = Modifier,
){
    // Lets the clickable models be laid out without the minimum touch target padding
    CompositionLocalProvider(
        LocalMinimumInteractiveComponentEnforcement provides false
    ) {
        ValdaToFlowRow(
            modifier = modifier,
        ) {
            // Every tile shares the same enabled flag and callbacks, so they can't be set per
            // model.
            models.forEach { m ->
                ModelContainer(
                    enabled = enabled,
                    model = m,
                    onPrimaryAction = onPrimaryAction,
                    onSecondaryAction = onSecondaryAction,
                )
            }
        }
    }
}

/**
 * This opt-in covers combinedClickable, which is marked with ExperimentalFoundationApi.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ModelContainer(
    enabled: Boolean,
    model: ModelError,
    onPrimaryAction: ((ModelError) -> Unit)?,
    onSecondaryAction: ((ModelError) -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // Only clickable when both actions are provided
    val containerModifier = if (onPrimaryAction != null && onSecondaryAction != null) {
        // combinedClickable comes before padding, so the padded area is part of the touch region.
        // Because a double-click handler is set, a single click fires only after the double-tap
        // timeout passes.
        modifier
            .combinedClickable(
                onClickLabel = stringResource(R.string.model_click_label),
                onDoubleClick = { onSecondaryAction(model) },
                onClick = { onPrimaryAction(model) },
            )
            .padding(MaterialTheme.spacing.small)
    } else {
        // If only one callback is given, it is ignored. The tile keeps the same small padding, so
        // clickable and non-clickable tiles take the same space.
        modifier.padding(MaterialTheme.spacing.small)
    }

    Column(
        modifier = containerModifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Falls back to the first item's icon, then to a default drawable
        val icon = model.iconId ?: model.categories.firstOrNull()?.icon ?: R.drawable.ic_model_default
        // AsyncImage loads whatever value the fallback chain picked, and the image is decorative.
        AsyncImage(
            model = icon,
            contentDescription = null,
            modifier = Modifier.size(32.dp),
        )
        Spacer(modifier = Modifier.height(MaterialTheme.spacing.small))
        // The two-line limit with ellipsis stops a long title from making the tile taller.
        Text(
            text = model.title,
            style = MaterialTheme.typography.h4,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        Spacer(modifier = Modifier.height(MaterialTheme.spacing.medium))
        val currencyFormatter = rememberCurrencyFormatter()
        // The key is only amountInfo, so the string is formatted again only when amountInfo
        // changes, even if a different formatter instance is returned.
        val amount = remember(model.amountInfo) {
            currencyFormatter.format(model.amountInfo)
        }
        // The enabled flag is passed through to BalanceText; ModelsWidgetAdd always passes true.
        BalanceText(
            text = amount,
            enabled = enabled,
            style = MaterialTheme.typography.caption,
        )
    }
}
