/*
 * Describes the three places the onboarding tutorial points at. Each target carries the on-screen
 * offset and size its caller measured, plus a fixed index, title, description and icon resource.
 * The indexes 0, 1 and 2 put Accounts, Statistics and Settings in order. Settings reuses its title
 * string as its description.
 */
package onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import valdato.R

interface TutorialTarget {
    val offset: Offset
    val size: IntSize
    val index: Int

    @get:StringRes
    val title: Int

    @get:StringRes
    val description: Int

    @get:DrawableRes
    val icon: Int

    data class Accounts(
        override val offset: Offset,
        override val size: IntSize
    ) : TutorialTarget {
        /**
         * The index is fixed for each type, so two Accounts targets with different bounds still
         * share index 0.
         */
        override val index = 0
        override val title = R.string.accounts
        override val description = R.string.bottom_bar_item_wallet_description
        override val icon = R.drawable.ic_accounts
    }

    data class Statistics(
        override val offset: Offset,
        override val size: IntSize
    ) : TutorialTarget {
        override val index = 1
        override val title = R.string.statistics
        override val description = R.string.sybtitle_monthly_stats
        override val icon = R.drawable.ic_statistics
    }

    data class Settings(
        override val offset: Offset,
        override val size: IntSize
    ) : TutorialTarget {
        override val index = 2
        override val title = R.string.settings
        override val description = R.string.settings
        override val icon = R.drawable.ic_settings
    }
}
