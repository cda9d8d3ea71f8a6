/*
 * Draws the app's bottom navigation as a transparent Material BottomAppBar around a rounded,
 * padded surface. The surface holds one navigation item per non-null entry of items and an 80 dp
 * spacer per null entry. The current back-stack entry, observed as state, decides which item is
 * selected, so the bar recomposes on each navigation. Taps only report the item's route through
 * onClickItem, and navigating is left to the caller. Each item also hands its offset and size to
 * the shared TutorialState, so tutorial steps can point at the Accounts, Statistics and Settings
 * items.
 */
package valdato.component

import accounts.AccountsDestination
import valdato.component.ValdaToBottomAppBarItem as BottomAppBarItem
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.BottomAppBar
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.contentColorFor
import androidx.compose.material.primarySurface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import valdato.R
import home.HomeDestination
import onboarding.TutorialTarget
import settings.SettingsDestination
import statistics.StatisticsDestination
import app.theme.spacing
import tutorial.TutorialState
import tutorial.tutorialTarget

/**
 * The default items list reads drawables and strings, so it can only be built inside composition.
 * Its null middle entry splits the four destinations two and two.
 */
@Composable
fun ValdaToBottomAppBar(
    modifier: Modifier = Modifier,
    visible: Boolean,
    tutorialState: TutorialState,
    containerColor: Color = MaterialTheme.colors.primarySurface,
    contentColor: Color = contentColorFor(containerColor),
    cutoutShape: Shape? = RoundedCornerShape(50),
    tonalElevation: Dp = AppBarDefaults.BottomAppBarElevation,
    contentPadding: PaddingValues = AppBarDefaults.ContentPadding,
    items: List<BottomAppBarItem?> = listOf(
        BottomAppBarItem(
            icon = ImageVector.vectorResource(id = R.drawable.ic_home),
            route = HomeDestination.Home.route,
            label = stringResource(id = R.string.home)
        ),
        BottomAppBarItem(
            icon = ImageVector.vectorResource(id = R.drawable.ic_accounts),
            route = AccountsDestination.Accounts.route,
            label = stringResource(id = R.string.accounts)
        ),
        null,
        BottomAppBarItem(
            icon = ImageVector.vectorResource(id = R.drawable.ic_statistics),
            route = StatisticsDestination.Statistics.route,
            label = stringResource(id = R.string.statistics)
        ),
        BottomAppBarItem(
            icon = ImageVector.vectorResource(id = R.drawable.ic_settings),
            route = SettingsDestination.Settings.route,
            label = stringResource(id = R.string.settings)
        ),
    ),
    navController: NavHostController,
    onClickItem: (String) -> Unit,
) {
    // Reading the back stack as State makes the selection below recompute whenever the destination
    // changes. Before any entry exists, currentDestination is null.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentDestination = navBackStackEntry?.destination

    // The bar itself stays transparent; the inner surface carries the container color
    BottomAppBar(
        modifier = modifier.padding(bottom = MaterialTheme.spacing.bottomBarPadding),
        backgroundColor = Color.Transparent,
        contentColor = contentColor,
        cutoutShape = cutoutShape,
        elevation = tonalElevation,
        contentPadding = contentPadding,
    ) {
        // Its corner radius is 8 dp and it is inset by the horizontal spacing on both sides. In
        // dark theme it gets 8 dp elevation, and in light theme none.
        Surface(
            shape = RoundedCornerShape(CornerSize(8.dp)),
            modifier = Modifier.padding(
                start = MaterialTheme.spacing.horizontalPadding,
                end = MaterialTheme.spacing.horizontalPadding
            ),
            color = containerColor,
            elevation = if (isSystemInDarkTheme()) 8.dp else 0.dp,
        ) {
            Row {
                // Items are laid out in list order, so moving an entry, or the null, moves its
                // slot in the bar.
                items.forEach { item ->
                    if (item != null) {
                        // selected is true when any destination in the current hierarchy has this
                        // item's route, so a nested destination under a tab still highlights that
                        // tab. A null destination gives false through the == true check.
                        BottomNavigationItem(
                            modifier = Modifier.tutorialTarget(visible) { offset, size ->
                                val target = when (item.route) {
                                    AccountsDestination.Accounts.route -> TutorialTarget.Accounts(offset, size)
                                    StatisticsDestination.Statistics.route -> TutorialTarget.Statistics(offset, size)
                                    SettingsDestination.Settings.route -> TutorialTarget.Settings(offset, size)
                                    else -> return@tutorialTarget
                                }
                                // Hands the freshly built target, carrying the received offset and
                                // size, to the shared tutorial state.
                                tutorialState.updateTarget(target)
                            },
                            selected = currentDestination?.hierarchy?.any { it.route == item.route } == true,
                            onClick = { onClickItem(item.route) },
                            icon = {
                                Icon(
                                    imageVector = item.icon,
                                    contentDescription = item.label
                                )
                            }
                        )
                    } else {
                        // A null item leaves an empty slot in the bar
                        Spacer(modifier = Modifier.width(80.dp))
                    }
                }
            }
        }
    }
}
