/*
 * Route strings for the auth screens; Root names the enclosing nested graph.
 */
package auth.navigation

internal sealed class AuthRoute(val route: String) {
    data object Auth : AuthRoute(route = "auth_screen")

    data object RequestResetPassword : AuthRoute("request_reset_password_screen")

    data object Root : AuthRoute(route = "auth")
}
