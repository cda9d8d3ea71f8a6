/*
 * Bundles an icon, a nullable label and a route string into one immutable value.
 */
package valdato.component

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Equality and hashing compare all three fields, including the nullable label.
 */
data class ValdaToBottomAppBarItem(
    val icon: ImageVector,
    val label: String?,
    val route: String
)
