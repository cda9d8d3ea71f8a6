/*
 * Renders the models screen: a top bar with a balance toggle, an overflow menu and a tab row that
 * drives a horizontal pager, where each page lists either the expense or the income models from
 * ModelMainState as cards, or an empty-state image when that list is empty. User actions leave the
 * screen only as ModelMainEvent values through onEvent or as strings through goToScreen. The state
 * carries one-shot fields (snackbarMessage, goToEditTransaction) that effects act on and then ask
 * the owner to clear. Each card keeps its own menu and delete-dialog state locally, and a
 * full-screen tutorial overlay is stacked on top while showTutorial is true.
 */
package com.velreto.valdato.model_transaction.presentation.screen.main

import analytics.TrackScreen as PreviewTag
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.MarqueeSpacing
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Card
import androidx.compose.material.ContentAlpha
import androidx.compose.material.DropdownMenu
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.velreto.valdato.R
import app.common.AmountFormatter
import valdato.component.BalanceText
import valdato.component.ValdaToAppBar
import valdato.component.ValdaToButton
import valdato.component.ValdaToDivider as BudgetTrackerDivider
import valdato.component.ValdaToIconButton
import valdato.component.ShowBalanceButton
import ui.dropdown.DropDownMenuWithIconButton
import ui.dropdown.DropdownMenuItemComposable
import valdato.component.ResourceImage as Icon
import app.model.ModelExpense as Expense
import app.model.ModelIncome as Income
import app.model.ModelError as TransactionModel
import app.theme.bodySmallStyle
import app.theme.iconSize
import app.theme.spacing
import app.theme.subtitleStyle
import app.theme.titleStyle

/**
 * Apart from the pager position, this composable holds no state of its own: everything shown comes
 * from screenState, and every action is reported back through onEvent or goToScreen.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ModelMainScreen(
    contentPaddingValues: PaddingValues,
    goToScreen: (String) -> Unit,
    onEvent: (ModelMainEvent) -> Unit,
    snackbarHostState: SnackbarHostState,
    screenState: ModelMainState
) {
    // LocalInspectionMode is true when rendered by preview or inspection tooling, so the screen
    // tag is only sent at real runtime.
    if (!LocalInspectionMode.current) {
        PreviewTag("Model Main")
    }
    val context = LocalContext.current

    // The page count is read from the tab enum, so each ModelsTab entry is one page; a new entry
    // would also need a branch in the exhaustive when inside the pager.
    val pagerState = rememberPagerState(initialPage = 0, pageCount = { ModelsTab.entries.size })

    // The effect is keyed on the message and restarts whenever it changes. showSnackbar suspends
    // until the snackbar is dismissed or times out, so ClearMessage is sent only after that.
    // Clearing sets the key back to null, which restarts the effect with nothing to show.
    LaunchedEffect(screenState.snackbarMessage) {
        screenState.snackbarMessage?.let { message ->
            snackbarHostState.showSnackbar(
                message = message.asString(context),
                duration = SnackbarDuration.Long
            )
            // Clearing keeps the same message from being shown again if the screen re-enters
            // composition with the old state still set.
            onEvent(ModelMainEvent.ClearMessage)
        }
    }

    // One-shot navigation: an id in goToEditTransaction is passed unchanged to goToScreen, and
    // ClearError is then sent so the key returns to null and the effect does not fire again.
    LaunchedEffect(screenState.goToEditTransaction) {
        screenState.goToEditTransaction?.let { id ->
            goToScreen(id)
            onEvent(ModelMainEvent.ClearError)
        }
    }

    // A Box is used so the tutorial overlay can be stacked over the column.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(contentPaddingValues)
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            val isBalanceShown = screenState.isBalanceShown

            LocalTopBar(
                pagerState = pagerState,
                isBalanceShown = isBalanceShown,
                onToggleBalance = { onEvent(ModelMainEvent.ToggleBalanceShown) },
                goToScreen = goToScreen
            )

            // Each page maps its index back to a ModelsTab entry to choose its list; index 0 is
            // the first declared entry, which is also the initial page.
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { index ->
                val currentTab = ModelsTab.entries[index]
                val tabModels = when (currentTab) {
                    ModelsTab.Expenses -> screenState.modelExpenses
                    ModelsTab.Income -> screenState.modelIncomes
                }
                // An empty list shows a centered image that is 30% of the page width, kept square
                // by aspectRatio(1f).
                if (tabModels.isEmpty()) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            R.drawable.ic_empty_box,
                            null,
                            Modifier
                                .fillMaxWidth(0.3f)
                                .aspectRatio(1f)
                        )
                    }
                } else {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(MaterialTheme.spacing.medium),
                        verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.large)
                    ) {
                        // Items are keyed by model id so per-item state, such as a card's open
                        // menu or delete dialog, stays with the right model when the list changes.
                        // LazyColumn throws on duplicate keys, so ids must be unique within one
                        // tab.
                        items(
                            items = tabModels,
                            key = { itemId -> itemId.id }
                        ) { model ->
                            ModelCard(
                                model = model,
                                onEditClick = TransactionTypeClickAction(model, goToScreen),
                                onDuplicate = { onEvent(ModelMainEvent.InsertTransaction(model)) },
                                onDeleteClick = { onEvent(ModelMainEvent.DeleteModel(model)) },
                                isBalanceShown = screenState.isBalanceShown
                            )
                        }
                    }
                }
            }
        }

        // Drawn after the Column in the same Box, so it covers both the top bar and the pager
        // until DismissTutorial is sent.
        if (screenState.showTutorial) {
            ModelTutorial(onDismiss = { onEvent(ModelMainEvent.DismissTutorial) })
        }
    }
}

/**
 * The top bar has a title, two actions and a tab row in the trailing slot. The tab row reads and
 * drives the same PagerState as the pager below it.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun LocalTopBar(
    pagerState: PagerState,
    isBalanceShown: Boolean,
    onToggleBalance: () -> Unit,
    goToScreen: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // This scope is tied to this composable's time in composition and is handed to TabsLambda
    // together with the pager state.
    val scope = rememberCoroutineScope()

    ValdaToAppBar(
        modifier = modifier,
        title = { Text(text = stringResource(R.string.screen_label_models)) },
        actions = listOf<@Composable () -> Unit>(
            {
                ShowBalanceButton(
                    onClick = onToggleBalance,
                    visible = isBalanceShown
                )
            },
            {
                // The menu items come from TransactionTypeMenuLambda(goToScreen), invoked with the
                // dropdown's receiver scope.
                DropDownMenuWithIconButton(
                    iconRes = R.drawable.menu_more,
                    menuItems = { TransactionTypeMenuLambda(goToScreen)(this) }
                )
            }
        ),
        trailing = {
            TabRow(
                selectedTabIndex = pagerState.currentPage,
                backgroundColor = MaterialTheme.colors.surface,
                contentColor = contentColorFor(MaterialTheme.colors.surface),
                indicator = { TabIndicatorLambda(pagerState)(it) },
                divider = {},
                tabs = { TabsLambda(pagerState, scope)() }
            )
        }
    )
}

/**
 * A card for one model. Both a tap and the accessibility click action call onEditClick; duplicate
 * and delete are reached only through the options button at the bottom.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
@Composable
internal fun ModelCard(
    model: TransactionModel,
    onEditClick: () -> Unit,
    onDuplicate: () -> Unit,
    onDeleteClick: () -> Unit,
    isBalanceShown: Boolean,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val description = stringResource(R.string.screen_model_edit_model_alt)
    Card(
        onClick = onEditClick,
        modifier = modifier
            .fillMaxWidth()
            .semantics {
                onClick(label = description) {
                    onEditClick()
                    true
                }
            }) {
        Column(modifier = Modifier.padding(MaterialTheme.spacing.medium)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Falls back to the first category's icon, then to a default one
                val iconId = model.iconId
                    ?: model.categories.firstOrNull()?.icon
                    ?: R.drawable.ic_category_default
                Icon(iconId, null, modifier.size(MaterialTheme.iconSize.medium))
                Spacer(modifier = Modifier.width(MaterialTheme.spacing.medium))
                // The title takes the width left after the icon and amount through weight(1f) and
                // stays on one line. If the text is wider than that space, the marquee scrolls it
                // once (iterations = 1), with a gap of 20% of the container width.
                Text(
                    text = model.title,
                    modifier = Modifier
                        .weight(1f)
                        .basicMarquee(
                            iterations = 1,
                            spacing = MarqueeSpacing.fractionOfContainer(0.2f)
                        ),
                    maxLines = 1,
                    style = MaterialTheme.typography.titleStyle
                )
                Spacer(modifier = Modifier.width(MaterialTheme.spacing.medium))
                // With no keys, the formatter is built once from the context the first time this
                // card is composed and then reused across recompositions.
                val amountFormatter = remember { AmountFormatter.fromContext(context) }
                // The amount is formatted with the model's own currency, and isBalanceShown is
                // passed through so BalanceText decides whether it is visible.
                BalanceText(
                    text = amountFormatter.format(model.amountInfo.amount, model.amountInfo.currency),
                    isVisible = isBalanceShown
                )
            }
            Spacer(modifier = Modifier.height(MaterialTheme.spacing.extraSmall))
            BudgetTrackerDivider(
                modifier = Modifier.fillMaxWidth(),
                startIndent = 40.dp
            )
            Spacer(modifier = Modifier.height(MaterialTheme.spacing.medium))
            Column(modifier = Modifier.fillMaxWidth()) {
                // The label is drawn at medium content alpha so it reads as secondary to the
                // values below it.
                CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
                    Text(text = stringResource(R.string.screen_label_categories))
                }
                Spacer(modifier = Modifier.height(MaterialTheme.spacing.small))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // There are three cases: no categories shows a placeholder string, exactly one
                    // shows its name, and two or more are joined, e.g. "Food, Rent", on one
                    // marquee line.
                    if (model.categories.isEmpty()) {
                        Text(
                            text = stringResource(R.string.screen_label_no_category),
                            modifier = Modifier.weight(1f),
                            style = MaterialTheme.typography.bodySmallStyle
                        )
                    } else if (model.categories.size == 1) {
                        Text(
                            text = model.categories.first().name,
                            modifier = Modifier.weight(1f),
                            style = MaterialTheme.typography.bodySmallStyle
                        )
                    } else {
                        // The joined string is rebuilt only when the categories list changes,
                        // compared by equality as the remember key.
                        val categoriesText by remember(model.categories) {
                            mutableStateOf(model.categories.joinToString(", ") { it.name })
                        }
                        Text(
                            text = categoriesText,
                            modifier = Modifier
                                .fillMaxWidth()
                                .basicMarquee(
                                    iterations = 1,
                                    spacing = MarqueeSpacing.fractionOfContainer(0.2f)
                                ),
                            style = MaterialTheme.typography.bodySmallStyle
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(MaterialTheme.spacing.medium))
            Column(modifier = Modifier.fillMaxWidth()) {
                CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
                    Text(text = stringResource(R.string.screen_label_wallet))
                }
                Spacer(modifier = Modifier.height(MaterialTheme.spacing.small))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null wallet falls back to the placeholder string.
                    Text(
                        text = model.wallet?.name ?: stringResource(R.string.screen_label_no_wallet),
                        modifier = Modifier.weight(1f),
                        style = MaterialTheme.typography.bodySmallStyle
                    )
                }
            }
            // The button's onEditClick slot receives onDuplicate, so its first menu item
            // duplicates the model. The button is aligned to the end of the column.
            ModelCardOptionsButton(
                onEditClick = onDuplicate,
                onDeleteClick = onDeleteClick,
                modifier = Modifier.align(Alignment.End)
            )
        }
    }
}

/**
 * An overflow button with a two-item dropdown (duplicate, delete) and a delete confirmation
 * dialog. All state is local and lasts while this composable stays in composition, which the list
 * keys tie to a single model.
 */
@Composable
internal fun ModelCardOptionsButton(
    onEditClick: () -> Unit,
    onDeleteClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The menu-open flag and the dialog flag are independent; the delete item closes the first and
    // opens the second.
    var isMenuExpanded by remember { mutableStateOf(false) }
    var showDeleteDialog by remember { mutableStateOf(false) }
    val density = LocalDensity.current
    // The button's position within its parent, in pixels, is refreshed on every layout pass by
    // onGloballyPositioned.
    var buttonPosition by remember { mutableStateOf(Offset.Zero) }
    // The position is converted to dp with the current density whenever it changes. For example,
    // (60px, 0px) at density 2.0 gives DpOffset(30.dp, 0.dp), which is used as the menu offset.
    val menuOffset by remember(buttonPosition) {
        mutableStateOf(
            with(density) { DpOffset(buttonPosition.x.toDp(), buttonPosition.y.toDp()) }
        )
    }

    Box(modifier = modifier) {
        ValdaToIconButton(
            modifier = Modifier
                .size(20.dp)
                .onGloballyPositioned { buttonPosition = it.positionInParent() },
            onClick = { isMenuExpanded = !isMenuExpanded },
            painter = painterResource(R.drawable.ic_more_vert),
            contentDescription = stringResource(R.string.screen_accessibility_more_options)
        )
        // onDismissRequest toggles the flag instead of setting it to false; because the request
        // only comes while the menu is open, the toggle closes it.
        DropdownMenu(
            expanded = isMenuExpanded,
            onDismissRequest = { isMenuExpanded = !isMenuExpanded },
            modifier = Modifier.defaultMinSize(minWidth = 140.dp),
            offset = menuOffset
        ) {
            // Runs the callback first and then toggles the menu closed.
            DropdownMenuItemComposable(
                onClick = {
                    onEditClick()
                    isMenuExpanded = !isMenuExpanded
                },
                icon = R.drawable.ic_duplicate,
                text = stringResource(R.string.screen_label_duplicate),
                showDivider = true
            )
            // Delete does not call onDeleteClick here; it closes the menu and opens the dialog, so
            // deletion always passes through the confirmation.
            DropdownMenuItemComposable(
                onClick = {
                    isMenuExpanded = !isMenuExpanded
                    showDeleteDialog = true
                },
                icon = R.drawable.ic_delete,
                text = stringResource(R.string.screen_label_delete),
                showDivider = false
            )
        }
    }

    // The dialog sits outside the Box and is shown while showDeleteDialog is true. The
    // confirmButton slot holds the cancel action and the dismissButton slot holds the delete
    // action. Both close the dialog, and tapping outside closes it without deleting.
    if (showDeleteDialog) {
        AlertDialog(
            onDismissRequest = { showDeleteDialog = false },
            confirmButton = {
                TextButton(onClick = { showDeleteDialog = false }) {
                    Text(text = stringResource(R.string.screen_label_button_cancel))
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    onDeleteClick()
                    showDeleteDialog = false
                }) {
                    Text(text = stringResource(R.string.screen_label_delete))
                }
            },
            title = { Text(text = stringResource(R.string.screen_model_delete_dialog_title)) },
            text = { Text(text = stringResource(R.string.screen_model_delete_dialog_body)) }
        )
    }
}

/**
 * A dialog whose title and body depend on the model's runtime type, Expense or Income. Any other
 * subtype throws IllegalArgumentException during composition, so callers must pass only those two.
 */
@Composable
internal fun CreateTransactionDialog(
    model: TransactionModel,
    onDismiss: () -> Unit,
    onSave: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The title and the body text are resolved in two separate when blocks, each with the same
    // throwing fallback.
    val title = when (model) {
        is Expense -> stringResource(R.string.expenses_dialog_title)
        is Income -> stringResource(R.string.income_dialog_title)
        else -> throw IllegalArgumentException(
            "Unexpected class: " +
                    "model must be ${Expense::class.simpleName} or ${Income::class.simpleName}"
        )
    }
    val confirmText = when (model) {
        is Expense -> stringResource(R.string.expenses_dialog_confirmation)
        is Income -> stringResource(R.string.income_dialog_confirmation)
        else -> throw IllegalArgumentException(
            "Unexpected class: " +
                    "model must be ${Expense::class.simpleName} or ${Income::class.simpleName}"
        )
    }
    // Confirm calls onSave. Both the cancel button and a tap outside call onDismiss; neither calls
    // onDelete.
    AlertDialog(
        modifier = modifier,
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onSave) {
                Text(text = stringResource(R.string.screen_label_button_confirm))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(text = stringResource(R.string.screen_label_button_cancel))
            }
        },
        title = { Text(title) },
        text = { Text(confirmText) }
    )
}

/**
 * A full-screen overlay: a scrim in onSurface at 32% alpha, a card inset by large spacing, and
 * scrollable tutorial text. The scrim has no click handler, so only the button at the end
 * dismisses the overlay.
 */
@Composable
private fun ModelTutorial(modifier: Modifier = Modifier, onDismiss: () -> Unit) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.onSurface.copy(alpha = 0.32f))
    ) {
        Card(
            modifier = Modifier
                .matchParentSize()
                .padding(MaterialTheme.spacing.large)
        ) {
            // verticalScroll lets the content grow taller than the card on small screens.
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .padding(MaterialTheme.spacing.medium)
                    .verticalScroll(rememberScrollState())
            ) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    Icon(
                        R.drawable.tooltip_arrow,
                        null,
                        Modifier.size(MaterialTheme.iconSize.medium)
                    )
                    Spacer(modifier = Modifier.width(MaterialTheme.spacing.medium))
                    Text(
                        text = stringResource(id = R.string.screen_model_main_tutorial_title),
                        style = MaterialTheme.typography.h4,
                    )
                }
                Spacer(modifier = Modifier.height(MaterialTheme.spacing.large))
                TutorialSubtitle(stringResource(id = R.string.screen_model_main_tutorial_section_1_title))
                Spacer(modifier = Modifier.height(MaterialTheme.spacing.small))
                TutorialBody(stringResource(id = R.string.screen_model_main_tutorial_section_1_body))
                Spacer(modifier = Modifier.height(MaterialTheme.spacing.medium))
                TutorialSubtitle(stringResource(id = R.string.screen_model_main_tutorial_section_2_title))
                Spacer(modifier = Modifier.height(MaterialTheme.spacing.small))
                val firstActionSymbol = stringResource(id = R.string.screen_model_main_tutorial_section_2_add_expense)
                val firstActionSummary = stringResource(id = R.string.screen_model_main_tutorial_section_2_add_expense_summary)
                // Each bullet line is an annotated string: "•", two spaces, the bold symbol, two
                // spaces, then the summary. For example, symbol "+" and summary "Add expense" give
                // "•  +  Add expense", with only "+" in bold.
                TutorialBody(
                    text = buildAnnotatedString {
                        append("•")
                        append("  ")
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                            append(firstActionSymbol)
                        }
                        append("  ")
                        append(firstActionSummary)
                    }
                )
                Spacer(modifier = Modifier.height(MaterialTheme.spacing.medium))
                val secondActionSymbol = stringResource(id = R.string.screen_model_main_tutorial_section_2_add_income)
                val secondActionSummary = stringResource(id = R.string.screen_model_main_tutorial_section_2_add_income_summary)
                TutorialBody(
                    text = buildAnnotatedString {
                        append("•")
                        append("  ")
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                            append(secondActionSymbol)
                        }
                        append("  ")
                        append(secondActionSummary)
                    }
                )
                Spacer(modifier = Modifier.height(MaterialTheme.spacing.medium))
                TutorialSubtitle(body = stringResource(id = R.string.screen_model_main_tutorial_section_3_title))
                Spacer(modifier = Modifier.height(MaterialTheme.spacing.small))
                TutorialBody(body = stringResource(id = R.string.screen_model_main_tutorial_section_3_body))
                Spacer(modifier = Modifier.height(MaterialTheme.spacing.medium))
                TutorialBody(body = stringResource(id = R.string.screen_model_main_tutorial_section_4_overview))
                Spacer(modifier = Modifier.height(MaterialTheme.spacing.large))
                Spacer(modifier = Modifier.height(MaterialTheme.spacing.large))
                // This is the only way to send DismissTutorial from the overlay; the button is
                // aligned to the end of the column.
                ValdaToButton(
                    onClick = onDismiss,
                    modifier = Modifier.align(Alignment.End)
                ) {
                    Text(text = stringResource(R.string.screen_label_button_got_it))
                }
            }
        }
    }
}

/**
 * A thin wrapper that sets the subtitle text style as the default for the tutorial sections.
 */
@Composable
internal fun TutorialSubtitle(
    body: String,
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.subtitleStyle,
) {
    Text(
        text = body,
        modifier = modifier,
        style = style
    )
}

/**
 * The overload for plain strings, selected by the body parameter name; the default style is body1.
 */
@Composable
internal fun TutorialBody(
    body: String,
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.body1,
) {
    Text(
        text = body,
        modifier = modifier,
        style = style
    )
}

/**
 * The overload for AnnotatedString, selected by the text parameter name, so bold spans such as the
 * tutorial's action symbols keep their styling.
 */
@Composable
internal fun TutorialBody(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.body1,
) {
    Text(
        text = text,
        modifier = modifier,
        style = style
    )
}
