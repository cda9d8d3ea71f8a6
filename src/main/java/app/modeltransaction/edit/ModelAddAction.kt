/*
 * Events that the model-editing screen sends to its handler: field edits, saving, going back, and
 * confirming that an error was shown.
 */
package app.modeltransaction.edit

sealed interface ModelAddAction {
    data class OnTitleChange(val value: String) : ModelAddAction
    data class OnCurrencyChange(val currency: String) : ModelAddAction
    data class OnIconChange(val selectedIcon: Int?) : ModelAddAction
    data object OnSaveModel : ModelAddAction
    data object OnGoneBack : ModelAddAction
    data object OnErrorMessageShown : ModelAddAction
}
