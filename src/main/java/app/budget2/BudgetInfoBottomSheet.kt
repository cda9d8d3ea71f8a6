/*
 * Renders a scrollable budget summary with Compose: a recurrence row, a start date row, an
 * optional end date row, then a titled category list and a titled wallet list.
 * BudgetInfoBottomSheet builds one Column and hands each entry to InfoRow, CategoryRow or
 * WalletRow, passing its own restart composer down to them. Each of the four functions follows the
 * same order: open a restart group, fold per-parameter change bits into dirty, skip the body if
 * nothing changed or draw it, then close the group and register an updateScope lambda that calls
 * the function again.
 */
package app.budget2

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import category.ui.CategoryUi
import coil.compose.AsyncImage
import com.velreto.valdato.R
import com.velreto.valdato.budget.presentation.screen.add.components.BudgetRecurrence
import valdato.component.TitleWithDivider as SectionTitle
import java.time.LocalDate
import app.theme.bodyText
import app.theme.sizes
import app.theme.spacing
import app.common.currentLocale
import app.common.DateFormatHelper.formatDate
import wallet.WalletUi

/**
 * Takes its Composer, a changed bit set from the caller and a defaults mask where bit 0 marks
 * modifier as omitted, bit 1 budgetRecurrence, and so on up to bit 5 for wallets.
 */
fun BudgetInfoBottomSheet(
    modifier: Modifier?,
    budgetRecurrence: BudgetRecurrence,
    budgetStart: LocalDate,
    budgetEnd: LocalDate?,
    categories: List<CategoryUi>,
    wallets: List<WalletUi>,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    // dirty starts from the caller's bits; each parameter owns a slot (6, 0x30, 0x180, 0xC00,
    // 0x6000, 0x30000) where 2 means unchanged, 4 means changed and 6 means defaulted.
    var dirty = changed
    // The group opened here must be closed by endRestartGroup on both the skip and the draw path,
    // or the composer's group structure breaks.
    val restartComposer = composer.startRestartGroup(-917913219)
    val modifierDefaulted = defaults and 1
    var currentModifier = modifier
    if (modifierDefaulted != 0) {
        // A defaulted modifier gets both slot bits, which includes the unchanged bit, so it never
        // forces a redraw.
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        // Only a zero slot, meaning the caller knew nothing, triggers a comparison against the
        // value stored from the last composition.
        dirty = changed or (if (restartComposer.changed(modifier)) 4 else 2)
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.changed(budgetRecurrence)) 32 else 16)
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        // budgetStart, budgetEnd, categories and wallets go through changedInstance, which
        // compares by identity rather than equals, so a new but equal list counts as changed.
        dirty = dirty or (if (restartComposer.changedInstance(budgetStart)) 256 else 128)
    }
    if ((defaults and 8) != 0) {
        dirty = dirty or 0xC00
    } else if ((changed and 0xC00) == 0) {
        dirty = dirty or (if (restartComposer.changedInstance(budgetEnd)) 2048 else 1024)
    }
    if ((defaults and 0x10) != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (restartComposer.changedInstance(categories)) 16384 else 8192)
    }
    if ((defaults and 0x20) != 0) {
        dirty = dirty or 0x30000
    } else if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (restartComposer.changedInstance(wallets)) 131072 else 65536)
    }
    // Skip when none of the inputs changed
    if ((0x12493 and dirty) == 74898 && restartComposer.skipping) {
        // Skip check example: if every slot holds 2 and bit 0 is clear, dirty masked by 0x12493
        // gives 0x12492 = 74898, so the body is skipped; one slot at 4 or bit 0 set breaks the
        // match.
        restartComposer.skipToGroupEnd()
    } else {
        if (modifierDefaulted != 0) {
            // The default modifier is filled in only when the body actually runs.
            currentModifier = Modifier
        }
        // Tracing start and end are each guarded by the same check, so they stay paired.
        if (isTraceInProgress()) {
            traceEventStart(
                -917913219, dirty, -1,
                "com.velreto.valdato.budget.presentation.screen.info.BudgetInfoBottomSheet (BudgetInfoBottomSheet.kt:49)"
            )
        }
        restartComposer.content {
        // One locale is read from the current context and used to format both dates.
        val locale = currentLocale(LocalContext.current)
        // rememberScrollState keeps the scroll position across recompositions; a null modifier
        // falls back to Modifier.
        val scrollModifier = (currentModifier ?: Modifier).fillMaxWidth().verticalScroll(rememberScrollState())
        val materialTheme = MaterialTheme
        val paddedModifier = scrollModifier.padding(materialTheme.spacing.small)
        Column(paddedModifier, Arrangement.Top, Alignment.Start) {
        // changed 0 makes InfoRow compare title and value itself, and defaults 1 marks its
        // modifier as omitted, so the null passed here becomes Modifier.
        InfoRow(null, stringResource(R.string.budget_recurrence), budgetRecurrence.readable.asString(), restartComposer, 0, 1)
        InfoRow(null, stringResource(R.string.start_date), formatDate(budgetStart, locale).asString(), restartComposer, 0, 1)
        // The replace group around this conditional keeps later slots aligned when budgetEnd
        // switches between null and a date.
        restartComposer.startReplaceGroup(-204150485)
        // With no end date the row is left out entirely rather than shown empty.
        if (budgetEnd != null) {
            InfoRow(null, stringResource(R.string.end_date), formatDate(budgetEnd, locale).asString(), restartComposer, 0, 1)
        }
        restartComposer.endReplaceGroup()
        // A large gap separates the date rows from the categories section.
        Spacer(Modifier.height(materialTheme.spacing.large))
        SectionTitle(Modifier, materialTheme.spacing.medium) { Text(stringResource(R.string.categories)) }
        // The loop sits in its own group because the number of rows it emits changes with the list
        // size.
        restartComposer.startReplaceGroup(-204135131)
        // One row per category in list order; an empty list leaves only the section title.
        for (category in categories) {
            CategoryRow(null, category, restartComposer, 0, 1)
        }
        restartComposer.endReplaceGroup()
        val modifierCompanion = Modifier
        val walletsTheme = MaterialTheme
        Spacer(modifierCompanion.height(walletsTheme.spacing.large))
        SectionTitle(Modifier, walletsTheme.spacing.medium) { Text(stringResource(R.string.wallets)) }
        restartComposer.startReplaceGroup(-204123169)
        // Same pattern as the category loop: one WalletRow per wallet, nothing for an empty list.
        for (wallet in wallets) {
            WalletRow(null, wallet, restartComposer, 0, 1)
        }
        restartComposer.endReplaceGroup()
        }
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
    // Registers how to re-run this function on recomposition
    restartComposer.endRestartGroup()?.updateScope { nextComposer, _ ->
        BudgetInfoBottomSheet(currentModifier, budgetRecurrence, budgetStart, budgetEnd, categories, wallets, nextComposer, changed or 1, defaults)
    }
}

/**
 * Draws one category as an icon followed by its name, using the same dirty-bit protocol with two
 * parameter slots.
 */
private fun CategoryRow(modifier: Modifier?, category: CategoryUi, composer: Composer, changed: Int, defaults: Int) {
    var dirty = changed
    val restartComposer = composer.startRestartGroup(-1059102497)
    val modifierDefaulted = defaults and 1
    var currentModifier = modifier
    if (modifierDefaulted != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (restartComposer.changed(modifier)) 4 else 2) or changed
    }
    if ((2 and defaults) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.changed(category)) 32 else 16)
    }
    // Mask 0x13 covers bit 0 and the unchanged bits of both slots; for example dirty 0x12
    // (modifier 2, category 16) equals 18 and skips.
    if ((dirty and 0x13) == 18 && restartComposer.skipping) {
        restartComposer.skipToGroupEnd()
    } else {
        if (modifierDefaulted != 0) {
            currentModifier = Modifier
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -1059102497, dirty, -1,
                "com.velreto.valdato.budget.presentation.screen.info.CategoryRow (BudgetInfoBottomSheet.kt:134)"
            )
        }
        restartComposer.content {
        // The row takes the full width and small vertical padding, so consecutive rows are evenly
        // spaced.
        val fillModifier = (currentModifier ?: Modifier).fillMaxWidth()
        val materialTheme = MaterialTheme
        val paddedModifier = fillModifier.padding(vertical = materialTheme.spacing.small)
        val verticalAlignment = Alignment.CenterVertically
        Row(paddedModifier, Arrangement.Start, verticalAlignment) {
        // categoryIconId is handed to Coil's AsyncImage as its model; the null argument leaves the
        // icon without a content description.
        val icon = category.categoryIconId
        val modifierCompanion = Modifier
        AsyncImage(
            icon, null, modifierCompanion.size(materialTheme.sizes.icon)
        )
        Spacer(modifierCompanion.width(materialTheme.spacing.small))
        Text(
            category.categoryName,
            style = materialTheme.typography.bodyText
        )
        }
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
    // The restart lambda passes changed or 1; bit 0 then fails the skip test, so a re-run always
    // redraws the body.
    restartComposer.endRestartGroup()?.updateScope { nextComposer, _ ->
        CategoryRow(currentModifier, category, nextComposer, changed or 1, defaults)
    }
}

/**
 * Shows a label above a value; three parameter slots, so the skip mask grows to 0x93.
 */
private fun InfoRow(modifier: Modifier?, title: String, value: String, composer: Composer, changed: Int, defaults: Int) {
    var dirty = changed
    val restartComposer = composer.startRestartGroup(1644105291)
    val modifierDefaulted = defaults and 1
    var currentModifier = modifier
    if (modifierDefaulted != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (restartComposer.changed(modifier)) 4 else 2) or changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.changed(title)) 32 else 16)
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (restartComposer.changed(value)) 256 else 128)
    }
    // Example: modifier defaulted (6), title and value unchanged (16, 128) give dirty 0x96; masked
    // by 0x93 this is 0x92 = 146, so it skips.
    if ((dirty and 0x93) == 146 && restartComposer.skipping) {
        restartComposer.skipToGroupEnd()
    } else {
        if (modifierDefaulted != 0) {
            currentModifier = Modifier
        }
        if (isTraceInProgress()) {
            traceEventStart(
                1644105291, dirty, -1,
                "com.velreto.valdato.budget.presentation.screen.info.InfoRow (BudgetInfoBottomSheet.kt:109)"
            )
        }
        restartComposer.content {
        val materialTheme = MaterialTheme
        val paddedModifier = (currentModifier ?: Modifier).padding(vertical = materialTheme.spacing.medium)
        Column(paddedModifier, Arrangement.Top, Alignment.Start) {
        // Title is drawn with a provided content alpha
        CompositionLocalProvider(
            LocalContentAlpha provides ContentAlpha.medium,
            content = {
                    Text(
                        title,
                        style = MaterialTheme.typography.subtitle2
                    )
            }
        )
        // Medium spacing between title and value matches the Column's vertical padding.
        Spacer(Modifier.height(materialTheme.spacing.medium))
        Text(
            value,
            style = materialTheme.typography.bodyText
        )
        }
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
    restartComposer.endRestartGroup()?.updateScope { nextComposer, _ ->
        InfoRow(currentModifier, title, value, nextComposer, changed or 1, defaults)
    }
}

/**
 * Mirrors CategoryRow, but reads icon and name from the nested wallet.wallet object.
 */
private fun WalletRow(modifier: Modifier?, wallet: WalletUi, composer: Composer, changed: Int, defaults: Int) {
    var dirty = changed
    val restartComposer = composer.startRestartGroup(2116117731)
    val modifierDefaulted = defaults and 1
    var currentModifier = modifier
    if (modifierDefaulted != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (restartComposer.changed(modifier)) 4 else 2) or changed
    }
    if ((2 and defaults) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.changed(wallet)) 32 else 16)
    }
    // Same two-slot skip check as CategoryRow: both slots unchanged and bit 0 clear give 18.
    if ((dirty and 0x13) == 18 && restartComposer.skipping) {
        restartComposer.skipToGroupEnd()
    } else {
        if (modifierDefaulted != 0) {
            currentModifier = Modifier
        }
        if (isTraceInProgress()) {
            traceEventStart(
                2116117731, dirty, -1,
                "com.velreto.valdato.budget.presentation.screen.info.WalletRow (BudgetInfoBottomSheet.kt:161)"
            )
        }
        restartComposer.content {
        val fillModifier = (currentModifier ?: Modifier).fillMaxWidth()
        val materialTheme = MaterialTheme
        val paddedModifier = fillModifier.padding(vertical = materialTheme.spacing.small)
        val verticalAlignment = Alignment.CenterVertically
        Row(paddedModifier, Arrangement.Start, verticalAlignment) {
        // wallet.wallet.icon goes straight to AsyncImage, sized by the theme's icon size.
        val icon = wallet.wallet.icon
        val modifierCompanion = Modifier
        AsyncImage(
            icon, null, modifierCompanion.size(materialTheme.sizes.icon)
        )
        Spacer(modifierCompanion.width(materialTheme.spacing.small))
        Text(
            wallet.wallet.name,
            style = materialTheme.typography.bodyText
        )
        }
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
    // The lambda captures currentModifier, which may already be Modifier, and passes defaults
    // unchanged, so the default is simply applied again.
    restartComposer.endRestartGroup()?.updateScope { nextComposer, _ ->
        WalletRow(currentModifier, wallet, nextComposer, changed or 1, defaults)
    }
}

/**
 * Runs [content] on [this] composer: the functions above take their Composer by hand (decompiled form), and a
 * @Composable lambda is, once compiled, a function of (Composer, changed).
 */
@Suppress("UNCHECKED_CAST")
private fun Composer.content(content: @Composable () -> Unit) = (content as (Composer, Int) -> Unit)(this, 0)
