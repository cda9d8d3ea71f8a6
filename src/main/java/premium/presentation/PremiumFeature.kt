/*
 * Pairs Int icon and title identifiers with a list of detail strings.
 */
package premium.presentation

data class PremiumFeature(val iconId: Int, val title: Int, val details: List<String>)
