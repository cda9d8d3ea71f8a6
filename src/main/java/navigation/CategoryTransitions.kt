/*
 * Builds the slide and slide-with-fade animations used between navigation destinations, all of
 * them timed by one shared tween duration.
 */
package navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry

object CategoryTransitions {
    /**
     * Duration in milliseconds, shared by every slide and fade here.
     */
    private const val DURATION = 300

    /**
     * Enter and exit both slide left: the new screen comes in from the right while the old one
     * leaves toward the left.
     */
    fun enterHorizontal(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        scope.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Left, tween(DURATION))

    fun exitHorizontal(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        scope.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Left, tween(DURATION))

    /**
     * Paired with exitVertical: the screen rises in while fading in, and drops out downward while
     * fading out.
     */
    fun enterVertical(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        scope.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Up, tween(DURATION)) + fadeIn(tween(DURATION))

    fun exitVertical(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        scope.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Down, tween(DURATION)) + fadeOut(tween(DURATION))

    /**
     * Same slides as the vertical pair, but without the fade.
     */
    fun enterBottomToTop(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        scope.slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Up, tween(DURATION))

    fun exitTopToBottom(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        scope.slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Down, tween(DURATION))
}
