/*
 * Renders a bar-chart info screen body as a composable lambda that a caller runs inside a Box.
 * invoke builds a LazyColumn of an optional info row, an animated chart, a range selector and then
 * either transaction rows or category rows, depending on which ResultSet is current. It then
 * overlays a loading banner. It reads several State objects inside composition, so a change to any
 * of them recomposes the affected part. Taps on list rows build destination objects and pass them
 * to the shared onNavigate callback.
 */
package app.chart.info

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.R
import categories.CategoryDestination
import chartdata.BarChartData
import components.BannerHorizontal
import valdato.component.ResourceImage
import rangetime.RangeTimeSelector
import app.theme.spacing
import transactionlist.transactionItems
import transactions.TransactionDestination
import java.time.LocalDate

/**
 * Content for BarChartInfoScreen scrollable body.
 * Chart, range selector and list items in a LazyColumn.
 */
internal class BarChartInfoBodyContent(
    private val showInfoState: State<Boolean>,
    private val chartDataState: State<BarChartData>,
    private val infoUiState: InfoUiState,
    private val preferencesState: State<DisplayPreferences>,
    private val resultState: State<ResultSet>,
    private val onNavigate: (Any) -> Unit,
    private val infoState: MutableState<Boolean>
) : @Composable BoxScope.() -> Unit {

    /**
     * As an implementation of the extension function type, the BoxScope receiver arrives as an
     * ordinary parameter. It is used only to align the loading banner.
     */
    @Composable
    override fun invoke(boxScope: BoxScope) {
        // The chart and selector items have fixed keys, so they keep their remembered state when
        // the info item appears or disappears above them.
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            /** Info */
            if (showInfoState.value) item(content = ListItemContent(infoState))

            /** Bar Chart */
            item(key = "Chart") {
                // The chart card takes 40% of the list's viewport height, so an 800dp viewport
                // gives 320dp before padding.
                Surface(
                    modifier = Modifier
                        .fillParentMaxWidth()
                        .fillParentMaxHeight(0.4f)
                        .padding(MaterialTheme.spacing.contentPadding)
                ) {
                    // Padding is applied both here and on the Surface, so the chart sits two
                    // contentPadding steps in from the card's outer bounds.
                    Box(
                        modifier = Modifier.fillMaxSize().padding(MaterialTheme.spacing.contentPadding),
                        contentAlignment = Alignment.Center
                    ) {
                        // When the chart data changes, the old chart fades out over 220ms. The new
                        // one starts fading in after 90ms and finishes at 310ms, so the two
                        // overlap only briefly.
                        AnimatedContent(
                            targetState = chartDataState.value,
                            transitionSpec = { fadeIn(tween(220, delayMillis = 90)) togetherWith fadeOut(tween(220)) },
                            label = "Animated Content Chart"
                        ) { data ->
                            when (data) {
                                /** No data: empty chart placeholder */
                                BarChartData.Empty ->
                                    Column(
                                        modifier = Modifier.fillMaxSize(),
                                        verticalArrangement = Arrangement.Center,
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        // weight(1f) lets the image take all height left over
                                        // after the text, at 30% of the column width.
                                        ResourceImage(R.drawable.empty_chart_2, null, Modifier.fillMaxWidth(0.3f).weight(1f))
                                        Text(
                                            text = stringResource(R.string.emptyList),
                                            modifier = Modifier,
                                            style = MaterialTheme.typography.subtitle1
                                        )
                                    }

                                /** If data is available */
                                is BarChartData.Bars, is BarChartData.StackedBars ->
                                    BarChart(
                                        Modifier.fillMaxSize().align(Alignment.Center),
                                        data,
                                        infoUiState.chartSettings,
                                        preferencesState.value,
                                        true
                                    )
                            }
                        }
                    }
                }
            }

            /** RangeTimeSelector */
            item(key = "RangeTimeSelector") {
                // Reading dates here lets remember rebuild the derived state whenever the selected
                // range changes.
                val rangeTimeState = infoUiState.rangeTimeState
                val dates = rangeTimeState.dates
                // The next range is only reachable while the current one ends before today
                val isNextRangeEnabled by remember(dates) {
                    // last() throws if dates is empty. Today is sampled only when this is
                    // computed, so a range ending yesterday enables the button, while one ending
                    // today does not.
                    derivedStateOf { infoUiState.rangeTimeState.dates.last().isBefore(LocalDate.now()) }
                }
                RangeTimeSelector(
                    Modifier.fillMaxWidth().padding(vertical = MaterialTheme.spacing.contentPadding),
                    rangeTimeState,
                    true,
                    isNextRangeEnabled
                )
            }

            // List items
            when (val result = resultState.value) {
                is ResultSet.Item -> transactionItems(
                    preferencesState.value,
                    { onNavigate(TransactionDestination.Details(it.type, it.id)) },
                    { onNavigate(TransactionDestination.Edit(it.id)) },
                    result.data
                )
                is ResultSet.Success -> items(result.data, key = { it.category.id }) { item ->
                    BarChartInfoItem(
                        onClick = { onNavigate(CategoryDestination.Details(item.category.id)) },
                        item = item
                    )
                    // The spacer sits inside the same item as the row, so a gap follows every
                    // category, including the last. Rows are keyed by category id, and LazyColumn
                    // rejects duplicate keys, so each id must occur only once in result.data.
                    Spacer(Modifier.height(MaterialTheme.spacing.itemSpacing))
                }
                else -> Unit
            }
        }

        /** Banner while loading */
        val isLoading by infoUiState.isLoading.collectAsStateWithLifecycle()
        // Modifier.align is only available on BoxScope, hence with(boxScope). Because the banner
        // is emitted after the list, the Box draws it on top. isLoading is collected only while
        // the lifecycle is at least STARTED.
        if (isLoading) BannerHorizontal(with(boxScope) { Modifier.align(Alignment.Center) })
    }
}
