/*
 * Holds the ordered steps of a tutorial and the index of the step shown, as Compose state, so
 * readers recompose when either changes.
 */
package tutorial

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import onboarding.TutorialTarget

@Stable
class TutorialState(
    private val onFinished: () -> Unit
) {
    private var targets by mutableStateOf(emptyList<TutorialTarget>())
    private var currentIndex by mutableIntStateOf(0)

    fun updateTarget(target: TutorialTarget) {
        // A target whose index is already present replaces the old one, and the list stays sorted
        // by index whatever the order of calls.
        targets = (targets.filterNot { it.index == target.index } + target).sortedBy { it.index }
    }

    fun getTabs(): List<TutorialTarget> = targets

    fun getIndex(): Int = currentIndex

    fun next() {
        if (targets.isEmpty()) return
        // Past the last target the index wraps to 0 and onFinished runs; with no targets, next
        // does nothing.
        if (currentIndex < targets.lastIndex) {
            currentIndex++
        } else {
            currentIndex = 0
            onFinished()
        }
    }
}
