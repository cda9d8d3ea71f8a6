package home

sealed class HomeDestination(val route: String) {
    data object Home : HomeDestination("home")
}
