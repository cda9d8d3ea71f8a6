package home

sealed class HomeDestination(val route: String) {
    data object Home : HomeDestination("home")

    /** The widgets that can be added to the home dashboard. */
    data object AddWidget : HomeDestination("home_add_widget")
}
