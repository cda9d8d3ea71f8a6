/*
 * Lists the settings area's navigation routes as singletons, each holding its route string. The
 * root route is "settings", and each sub-screen's route starts with "settings_".
 */
package settings

sealed class SettingsDestination(val route: String) {
    data object Settings : SettingsDestination("settings")
    data object Profile : SettingsDestination("settings_profile")
    data object Currency : SettingsDestination("settings_currency")
    data object Language : SettingsDestination("settings_language")
    data object Categories : SettingsDestination("settings_categories")
    data object Notifications : SettingsDestination("settings_notifications")
}
