package premium.presentation

/** The premium screen's route: the drawer's premium badge and the locked features' snack bars lead there. */
object PremiumRoute {
    const val route = "premium"
}
