/*
 * Renders the animated section of the chart-add screen: a numbered title, then a full-width
 * tappable row whose heading names what the chart currently shows, with a drop-down icon. The
 * class keeps the coroutine scope, bottom-sheet state, screen state, chart state and the two flags
 * it is built with. Composition reads the chart state and flags to pick the heading. A tap resets
 * the screen state and then opens the modal sheet from the stored scope.
 */
package chart.screen.add

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.velreto.valdato.R
import com.velreto.valdato.chart.ChartContent
import app.theme.dimens
import app.theme.heading
import app.theme.icons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ChartAddAnimatedContent(
    val scope: CoroutineScope,
    val sheetState: ModalBottomSheetState,
    val screenState: MutableState<ChartScreenState>,
    val chartState: ChartState,
    val expensesFlag: State<Boolean>,
    val incomeFlag: State<Boolean>,
) {
    /**
     * Declared as an extension on AnimatedVisibilityScope, so it can only be called inside an
     * AnimatedVisibility content lambda.
     */
    @Composable
    fun AnimatedVisibilityScope.content() {
        Column(
            modifier =
                Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            showTitleRow(
                number = 3,
                text = stringResource(id = R.string.suggested_chart),
            )
            Spacer(modifier = Modifier.height(MaterialTheme.dimens.large))
            // The string is resolved during composition because stringResource is composable and
            // cannot be read inside the click lambda.
            val addContentDescription = stringResource(R.string.add)
            // The lambda passes the constructor properties on, so a click always acts on the state
            // this instance was built with.
            val onRowClick: () -> Unit = {
                onAddClick(scope, screenState, sheetState)
            }
            // clickable comes before both padding calls, so the touch target and ripple cover the
            // padded area and not just the text.
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clickable(
                            onClickLabel = addContentDescription,
                            onClick = onRowClick,
                        )
                        .padding(start = MaterialTheme.dimens.margin)
                        .padding(vertical = MaterialTheme.dimens.medium),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With WalletBalance the heading is always the wallet-balance string. With
                // Expenses or Income, a set flag also gives that string. Otherwise exactly one id
                // gives its categoryName, and any other count gives the plural form, e.g. 3 ids
                // give R.plurals.categories with quantity 3 and 3 as the format argument.
                val text =
                    when (chartState.content) {
                        ChartContent.WalletBalance -> {
                            stringResource(id = R.string.wallet_balance)
                        }

                        ChartContent.Expenses -> {
                            when {
                                expensesFlag.value -> {
                                    stringResource(id = R.string.wallet_balance)
                                }

                                // The size check keeps single() from throwing, since single()
                                // requires exactly one element; an empty set falls through to the
                                // plural with count 0.
                                chartState.categoryIds.size == 1 -> {
                                    chartState.categoryIds.single().categoryName
                                }

                                else -> {
                                    pluralStringResource(
                                        R.plurals.categories,
                                        chartState.categoryIds.size,
                                        chartState.categoryIds.size,
                                    )
                                }
                            }
                        }

                        // This mirrors the Expenses branch but reads incomeFlag and
                        // subcategoryIds.
                        ChartContent.Income -> {
                            when {
                                incomeFlag.value -> {
                                    stringResource(id = R.string.wallet_balance)
                                }

                                chartState.subcategoryIds.size == 1 -> {
                                    chartState.subcategoryIds.single().categoryName
                                }

                                else -> {
                                    pluralStringResource(
                                        R.plurals.categories,
                                        chartState.subcategoryIds.size,
                                        chartState.subcategoryIds.size,
                                    )
                                }
                            }
                        }
                    }

                // weight(1f) lets the text take the remaining width, which pushes the icon to the
                // end of the row.
                Text(
                    text = text,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.heading,
                )
                // The icon has no content description; the row's click label describes the action.
                Icon(
                    painter = painterResource(id = R.drawable.ic_baseline_arrow_drop_down_24),
                    contentDescription = null,
                    modifier = Modifier.size(MaterialTheme.icons.standard),
                )
            }
            Spacer(modifier = Modifier.height(MaterialTheme.dimens.medium))
        }
    }

    /**
     * The screen state is set synchronously, then the sheet is opened. show() suspends while it
     * animates, so it runs in a launched coroutine and the click returns at once.
     */
    private fun onAddClick(
        scope: CoroutineScope,
        screenState: MutableState<ChartScreenState>,
        sheetState: ModalBottomSheetState,
    ) {
        screenState.value = ChartScreenState.Initial
        scope.launch { sheetState.show() }
    }
}
