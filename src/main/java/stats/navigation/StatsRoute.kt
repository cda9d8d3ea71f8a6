/*
 * Names the stats screens as serializable route values: parameterless screens are data objects,
 * while the breakdown, summary and trend screens each carry one specific StatsType subtype as
 * their argument.
 */
package stats.navigation

import com.velreto.valdato.stats.presentation.StatsType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each explicit SerialName fixes the identifier written when serializing, independent of this
 * file's package; changing one stops previously serialized values from decoding.
 */
@Serializable
@SerialName("com.velreto.valdato.ui.navigation.stats.StatsRoute")
sealed class StatsRoute {
    @Serializable
    @SerialName("com.velreto.valdato.ui.navigation.stats.StatsRoute.Root")
    data object Root: StatsRoute()

    @Serializable
    @SerialName("com.velreto.valdato.ui.navigation.stats.StatsRoute.Main")
    data object Main: StatsRoute()

    @Serializable
    @SerialName("com.velreto.valdato.ui.navigation.stats.StatsRoute.StatsWalletTrend")
    data object StatsWalletTrend: StatsRoute()

    @Serializable
    @SerialName("com.velreto.valdato.ui.navigation.stats.StatsRoute.StatsBreakdown")
    data class StatsBreakdown(val statsType: StatsType.CategoryBreakdown): StatsRoute()

    @Serializable
    @SerialName("com.velreto.valdato.ui.navigation.stats.StatsRoute.StatsSummary")
    data class StatsSummary(val statsType: StatsType.Summary): StatsRoute()

    @Serializable
    @SerialName("com.velreto.valdato.ui.navigation.stats.StatsRoute.StatsTrend")
    data class StatsTrend(val statsType: StatsType.TransactionsTrend): StatsRoute()
}
