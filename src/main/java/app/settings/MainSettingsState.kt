/*
 * Immutable snapshot of settings screen values, defaulting to null currency and night mode -1.
 */
package app.settings

data class MainSettingsState(
    val userCurrency: String? = null,
    val nightMode: Int = -1
)
