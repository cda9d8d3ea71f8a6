/*
 * Shows the grouping-time option of the chart form as a section that can swap between a collapsed
 * summary row and an expanded list of choices. The section number in the title depends on
 * chartState.content. A local isVisible flag picks the view. Clicking the summary row sets the
 * flag to true. Picking a choice writes it through chartState.selectGroupingTime and sets the flag
 * back to false. The choices shown depend on viewModel.chartType.
 */
package chart.screen.add

import com.velreto.valdato.R
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import valdato.component.ValdaToCheckBox
import com.velreto.valdato.chart.ChartContent
import com.velreto.valdato.chart.ChartGroupingTime
import app.theme.iconSizes
import app.theme.optionText
import app.theme.spacing

/**
 * Implements the composable function type taking an AnimatedVisibilityScope, so an instance can be
 * passed wherever such a lambda is expected. It holds the chart state it reads and writes, and the
 * view model it reads the chart type from.
 */
internal class AnimatedGroupingVisibility(
    private val chartState: ChartState,
    private val viewModel: ChartViewModel
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Wallet balance charts number this option 3, all other contents 4
        val contentIndex by remember(chartState.content) {
            derivedStateOf {
                if (chartState.content == ChartContent.WalletBalance) 3 else 4
            }
        }
        Column {
            TitleRow(
                number = contentIndex,
                signedAmount = stringResource(R.string.new_chart_grouping)
            )
            Spacer(modifier = Modifier.height(MaterialTheme.spacing.sectionSpacing))
            // Held in plain remember, so the section starts collapsed and goes back to collapsed
            // whenever it leaves and re-enters composition.
            var isVisible by remember { mutableStateOf(false) }
            // The incoming view waits 90 ms, then fades in over 220 ms while sliding in from a
            // full width to the left. The outgoing view slides out to the left and fades within 90
            // ms, so it is mostly gone before the new one shows.
            AnimatedContent(
                targetState = isVisible,
                transitionSpec = {
                    (fadeIn(animationSpec = tween(220, delayMillis = 90)) + slideInHorizontally { -it }) togetherWith
                        (slideOutHorizontally { -it } + fadeOut(animationSpec = tween(90)))
                },
                label = "Animation show grouping time"
            ) { expanded ->
                if (expanded) {
                    Column {
                        // Rows follow the declaration order of ChartGroupingTime.
                        for (time in ChartGroupingTime.entries) {
                            // Bar charts offer no daily grouping
                            if (viewModel.chartType != "BarChart" || time != ChartGroupingTime.Daily) {
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .toggleable(
                                            value = chartState.groupingTime == time,
                                            role = Role.Checkbox,
                                            onValueChange = {
                                                chartState.selectGroupingTime(time)
                                                isVisible = false
                                            }
                                        )
                                        .padding(start = MaterialTheme.spacing.startPadding),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        text = stringResource(time.stringRes),
                                        modifier = Modifier.weight(1f),
                                        style = MaterialTheme.typography.optionText
                                    )
                                    // With a null onCheckedChange the box only displays state, and
                                    // taps fall through to the row's toggleable.
                                    ValdaToCheckBox(
                                        onCheckedChange = null,
                                        checked = chartState.groupingTime == time
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // The collapsed summary row; tapping anywhere on it expands the list.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClickLabel = stringResource(R.string.cd_edit_grouping)) {
                                isVisible = true
                            }
                            .padding(start = MaterialTheme.spacing.startPadding)
                            .padding(vertical = MaterialTheme.spacing.verticalPadding)
                    ) {
                        // Reads chartState.groupingTime directly, so the summary shows any later
                        // change to the selection.
                        Text(
                            text = stringResource(chartState.groupingTime.stringRes),
                            modifier = Modifier.weight(1f),
                            style = MaterialTheme.typography.optionText
                        )
                        Icon(
                            painter = painterResource(R.drawable.baseline_arrow_forward_ios_24),
                            contentDescription = null,
                            modifier = Modifier.size(MaterialTheme.iconSizes.trailingIcon)
                        )
                    }
                }
            }
        }
    }
}
