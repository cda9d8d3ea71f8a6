/*
 * Defines the seven bottom bar entries as tutorial targets. Each entry pairs an on-screen position
 * and size supplied by the caller with a fixed index, title, description and icon. The sealed base
 * class holds all six values as overrides of the TutorialTarget interface, which is imported under
 * the alias BottomBarItem. Each subclass passes through only offset and size and fixes the rest,
 * so only the geometry differs between instances of one subclass.
 */
package app.navigation.bottombar

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import app.R
import onboarding.TutorialTarget as BottomBarItem

/**
 * Across the subclasses, index runs from 0 to 6 in declaration order with no repeats, and title
 * and description are string resource ids while icon is a drawable id.
 */
sealed class BottomBarDestination(
    override val offset: Offset,
    override val size: IntSize,
    override val index: Int,

    @param:StringRes
    override val title: Int,

    @param:StringRes
    override val description: Int,

    @param:DrawableRes
    override val icon: Int
) : BottomBarItem {

    /**
     * As a data class, equals, hashCode and copy cover only offset and size, so two Menu values at
     * the same position and size compare equal.
     */
    data class Menu(
        override val offset: Offset,
        override val size: IntSize
    ) : BottomBarDestination(
        offset = offset,
        size = size,
        index = 0,
        title = R.string.bottom_bar_item_menu_title,
        description = R.string.bottom_bar_item_menu_description,
        icon = R.drawable.baseline_home_24
    )

    data class Workspace(
        override val offset: Offset,
        override val size: IntSize
    ) : BottomBarDestination(
        offset = offset,
        size = size,
        index = 1,
        title = R.string.bottom_bar_item_workspace_title,
        description = R.string.bottom_bar_item_workspace_description,
        icon = R.drawable.outline_widgets_24
    )

    /**
     * Index 2 comes after Workspace and before DiaryBottomBar.
     */
    data class AddWidget(
        override val offset: Offset,
        override val size: IntSize
    ) : BottomBarDestination(
        offset = offset,
        size = size,
        index = 2,
        title = R.string.bottom_bar_item_add_title,
        description = R.string.bottom_bar_item_add_description,
        icon = R.drawable.outline_add_box_24
    )

    data class DiaryBottomBar(
        override val offset: Offset,
        override val size: IntSize
    ) : BottomBarDestination(
        offset = offset,
        size = size,
        index = 3,
        title = R.string.bottom_bar_item_diary_title,
        description = R.string.bottom_bar_item_diary_description,
        icon = R.drawable.outline_today_24
    )

    /**
     * Holds index 4 and takes offset and size the same way as its siblings.
     */
    data class WalletBottomBar(
        override val offset: Offset,
        override val size: IntSize
    ) : BottomBarDestination(
        offset = offset,
        size = size,
        index = 4,
        title = R.string.bottom_bar_item_wallet_title,
        description = R.string.bottom_bar_item_wallet_description,
        icon = R.drawable.outline_account_balance_wallet_24
    )

    data class BudgetBottomBar(
        override val offset: Offset,
        override val size: IntSize
    ) : BottomBarDestination(
        offset = offset,
        size = size,
        index = 5,
        title = R.string.bottom_bar_item_budget_title,
        description = R.string.bottom_bar_item_budget_description,
        icon = R.drawable.baseline_pie_chart_24
    )

    /**
     * Index 6 is the highest of the seven entries.
     */
    data class FabBottomBar(
        override val offset: Offset,
        override val size: IntSize
    ) : BottomBarDestination(
        offset = offset,
        size = size,
        index = 6,
        title = R.string.bottom_bar_item_fab_title,
        description = R.string.bottom_bar_item_fab_description,
        icon = R.drawable.baseline_add_24
    )
}
