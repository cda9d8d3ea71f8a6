package valdato.component

import androidx.compose.material.TabPosition
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Indicator under the selected tab of a tab row, drawn in the color of that tab.
 */
@Composable
fun <T> TabIndicator(
    tabPositions: List<TabPosition>,
    selectedTab: T,
    modifier: Modifier = Modifier,
) where T : Enum<T>, T : ColoredTab {
    TabRowDefaults.Indicator(
        modifier = modifier.tabIndicatorOffset(tabPositions[selectedTab.ordinal]),
        color = selectedTab.getColor(),
    )
}
