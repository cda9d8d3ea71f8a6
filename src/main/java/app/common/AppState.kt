/*
 * Bundles the scaffold state and navigation controller that app screens share.
 */
package app.common

import androidx.compose.material.ScaffoldState
import androidx.navigation.NavHostController

class AppState(
    val scaffoldState: ScaffoldState,
    val navController: NavHostController,
)
