/*
 * Pairs a string resource for a group's name with a list of icon ids.
 */
package icons

import androidx.annotation.StringRes

data class IconsGroup(
    @StringRes val groupName: Int,
    val iconsId: List<Int>,
)
