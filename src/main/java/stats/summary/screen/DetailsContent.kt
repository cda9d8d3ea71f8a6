package stats.summary.screen

/** What the stats summary's bottom sheet shows: nothing, the category filter or the wallet filter. */
enum class DetailsContent {
    None, Categories, Wallets
}
