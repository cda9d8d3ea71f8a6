/*
 * Registers a nested navigation graph that holds the login screen and the reset-password request
 * screen, with login as the start destination. Both screens share the app's snackbar host and
 * content padding. The four private transition helpers check the route on the other side of a
 * transition. They slide only when moving between these two screens. Otherwise they return None,
 * so these screens appear and leave without animation when any other route is involved.
 */
package auth.navigation

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.navigation
import androidx.navigation.compose.composable
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.remember
import app.common.AppState
import app.login.LoginContent
import requestreset.RequestResetContent
import transitions.AuthTransitions

fun NavGraphBuilder.authGraph(
    appState: AppState,
    contentPadding: PaddingValues,
) {
    // The graph is addressed by AuthRoute.Root ("auth"), so navigating to that route lands on the
    // login screen through startDestination.
    navigation(
        startDestination = AuthRoute.Auth.route,
        route = AuthRoute.Root.route,
    ) {
        composable(
            route = AuthRoute.Auth.route,
            enterTransition = { // Animated only when coming from the reset password screen.
                resetPasswordEnterTransition()
            },
            exitTransition = { // Animated only when leaving for the reset password screen.
                resetPasswordExitTransition()
            },
        ) {
            // Navigation callback handed to the login screen.
            val navController = appState.navController
            // Keying remember on navController keeps the same lambda across recompositions until
            // the controller changes, so LoginContent does not get a new callback each time.
            val navigateToResetPassword =
                remember(navController) {
                    { route: String ->
                        navController.navigate(route = route)
                    }
                }
            // The callback navigates to whatever route string LoginContent passes, not only the
            // reset route.
            LoginContent(
                contentPadding = contentPadding,
                snackbarHostState = appState.scaffoldState.snackbarHostState,
                onNavigate = navigateToResetPassword,
            )
        }
        composable(
            route = AuthRoute.RequestResetPassword.route,
            enterTransition = { // Animated only when coming from the auth screen.
                authEnterTransition()
            },
            exitTransition = { // Animated only when leaving for the auth screen.
                authExitTransition()
            },
        ) {
            RequestResetContent(
                contentPadding = contentPadding,
                snackbarHostState = appState.scaffoldState.snackbarHostState,
            )
        }
    }
}

private fun AnimatedContentTransitionScope<NavBackStackEntry>.resetPasswordEnterTransition(): EnterTransition =
    when {
        // Example: popping back from the reset screen gives initialState route
        // "request_reset_password_screen", so login slides in from the right.
        this.initialState.destination.route == AuthRoute.RequestResetPassword.route -> {
            AuthTransitions.slideInFromRight(this)
        }

        else -> {
            EnterTransition.None
        }
    }

private fun AnimatedContentTransitionScope<NavBackStackEntry>.resetPasswordExitTransition(): ExitTransition =
    when {
        this.targetState.destination.route == AuthRoute.RequestResetPassword.route -> {
            AuthTransitions.slideOutToLeft(this)
        }

        else -> {
            ExitTransition.None
        }
    }

/**
 * These mirror the login side. Arriving from login slides in from the left, and going back to
 * login slides out to the right.
 */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.authEnterTransition(): EnterTransition =
    when {
        this.initialState.destination.route == AuthRoute.Auth.route -> {
            AuthTransitions.slideInFromLeft(this)
        }

        else -> {
            EnterTransition.None
        }
    }

private fun AnimatedContentTransitionScope<NavBackStackEntry>.authExitTransition(): ExitTransition =
    when {
        this.targetState.destination.route == AuthRoute.Auth.route -> {
            AuthTransitions.slideOutToRight(this)
        }

        else -> {
            ExitTransition.None
        }
    }
