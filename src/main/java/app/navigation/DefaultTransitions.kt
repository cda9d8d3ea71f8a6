/*
 * Provides the default navigation enter and exit transitions as extensions on the transition
 * scope. They delegate to CategoryTransitions' enterBottomToTop and exitTopToBottom.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import navigation.CategoryTransitions

fun AnimatedContentTransitionScope<NavBackStackEntry>.defaultEnterTransition(): EnterTransition =
    CategoryTransitions.enterBottomToTop(this)

fun AnimatedContentTransitionScope<NavBackStackEntry>.defaultExitTransition(): ExitTransition =
    CategoryTransitions.exitTopToBottom(this)
