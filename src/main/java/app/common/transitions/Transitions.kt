package app.common.transitions

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry

// Screens that open over another fade in; going back, the screen below slides in from the left
// and the closing one slides out to the right.
fun AnimatedContentTransitionScope<NavBackStackEntry>.fadeEnter(): EnterTransition =
    fadeIn(animationSpec = tween(220, delayMillis = 90))

fun AnimatedContentTransitionScope<NavBackStackEntry>.fadeExit(): ExitTransition =
    fadeOut(animationSpec = tween(90))

fun AnimatedContentTransitionScope<NavBackStackEntry>.slideEnter(): EnterTransition =
    slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Right)

fun AnimatedContentTransitionScope<NavBackStackEntry>.slideExit(): ExitTransition =
    slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right)
