/*
 * Builds the slide transitions between two auth screens, each by delegating to the navigation
 * scope it is given.
 */
package transitions

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

/** The slides between the login screen and the reset password screen. */
object AuthTransitions {
    /**
     * SlideDirection.Left moves content toward the left, so the entering screen comes in from the
     * right edge.
     */
    fun slideInFromRight(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        scope.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Left)

    fun slideInFromLeft(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        scope.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Right)

    /**
     * The leaving screen exits past the left edge, so it moves the same way as slideInFromRight.
     */
    fun slideOutToLeft(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        scope.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Left)

    fun slideOutToRight(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        scope.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right)
}
